/*
 * A persistence transfer object for Accessoirdefinition. The from method takes the name, extrusion
 * vector, part count and part list off an entity, and get builds a new entity from those four
 * values.
 */
package dramelin;

import com.badlogic.gdx.math.Vector3;

import dressing.model.persistence.dpos.DPO;

import java.util.ArrayList;

public class AccessoireDPO implements DPO<Accessoirdefinition> {
	
	public String nameAccessoire ;
	public Vector3 nombreextrusion = new Vector3();
	public int nombreparties;
	public ArrayList<Part> partList = new ArrayList<Part>();
	
	
	/**
	 * Fields are assigned by reference, so the DPO and the entity share the same Vector3 and list
	 * objects. The component map and both liaison vectors are not carried over. The method returns
	 * this.
	 */
	@Override
	public DPO<Accessoirdefinition> from(Accessoirdefinition entity) {
		setNameAccessoire(entity.getNameAccessoire());
		setNombreextrusion(entity.getNombreextrusion());
		nombreparties = entity.nombreparties;
		setPartList(entity.getPartList());
		return this;		
	}

	@Override
	public Accessoirdefinition get() {
		// This returns a new instance, not the shared one from getInstance.
		Accessoirdefinition accessoir = new Accessoirdefinition();
		accessoir.setNameAccessoire(this.nameAccessoire);
		accessoir.setNombreextrusion(this.nombreextrusion);
		accessoir.nombreparties = nombreparties;
		accessoir.setPartList(this.partList);
		return accessoir;		
	}

	public String getNameAccessoire() {
		return nameAccessoire;
	}

	public void setNameAccessoire(String nameAccessoire) {
		this.nameAccessoire = nameAccessoire;
	}

	public Vector3 getNombreextrusion() {
		return nombreextrusion;
	}

	public void setNombreextrusion(Vector3 nombreextrusion) {
		this.nombreextrusion = nombreextrusion;
	}

	public ArrayList<Part> getPartList() {
		return partList;
	}

	public void setPartList(ArrayList<Part> partList) {
		this.partList = partList;
	}	
}
