/*
 * Holds the data for one accessory: a name, an extrusion vector, a part count, a list of Part
 * objects, a map from Parts keys to integers, and two liaison vectors. A shared, lazily created
 * instance is reachable through getInstance.
 */
package dramelin;

import com.badlogic.gdx.math.Vector3;

import java.util.ArrayList;
import java.util.HashMap;

public class Accessoirdefinition {
	
	public String nameAccessoire ;
	public Vector3 nombreextrusion = new Vector3();
	public int nombreparties;
	public ArrayList<Part> partList = new ArrayList<Part>();
	
	
	public static Accessoirdefinition instance = null ;
	public HashMap<Parts, Integer> accessoireComponmentData = new HashMap<Parts, Integer>();
	public Vector3 firstliaison;
	public Vector3 secondLiaison;
	
	public ArrayList<Part> getPartList() {
		return partList;
	}
	public void setPartList(ArrayList<Part> partList) {
		this.partList = partList;
	}
	public Vector3 getNombreextrusion() {
		return nombreextrusion;
	}
	public void setNombreextrusion(Vector3 nombreextrusion) {
		this.nombreextrusion = nombreextrusion;
	}
	public String getNameAccessoire() {
		return nameAccessoire;
	}
	public void setNameAccessoire(String nameAccessoire) {
		this.nameAccessoire = nameAccessoire;
	}
	
	
	public HashMap<Parts, Integer> getAccessoireComponmentData() {
		return accessoireComponmentData;
	}
	public void setAccessoireComponmentData(HashMap<Parts, Integer> accessoireComponmentData) {
		this.accessoireComponmentData = accessoireComponmentData;
	}
	
	/**
	 * The first call creates the shared instance and later calls return that same object. Because
	 * the field is public, any code that assigns it changes what later calls return.
	 */
	public static Accessoirdefinition getInstance() {
		if (instance == null ) {
			instance = new Accessoirdefinition();
		}
		return instance;
	}
}
