/*
 * A machining feature cut into a parent design piece: it keeps a list of operations, an optional
 * "mother" object and a lazily built CAM shape. isSolid checks which faces of the parent the
 * feature's box touches. getprimaryPlan picks one of those faces by depth, and getShape builds a
 * circle or cuboid on that face. copy duplicates every dimension, material and position field and
 * re-points the copied operations at the new object. feetpiece re-lays a feature drawn on one face
 * onto the face its piece's view shows first, swapping extents as needed.
 */
package dressing.cam.model;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import dressing.model.Cavity;
import dressing.model.DesignException;
import dressing.model.DesignObject3D;
import dressing.model.Piece2D;
import tech.dranevik.shapes2D.Piece2DDraw;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.frs.debitage.engine.core.evalutor.GeometricEngineException;

public class Usinage extends DesignObject3D {
	/**
	 * Created empty by the no-argument constructor; setOperations may still put null here, so
	 * getOperations recreates an empty list on demand.
	 */
	private List<Operation> operations = null;
	
	/**
	 * Object whose absolute position transformtoParentCords uses as the new frame in place of the
	 * parent's.
	 */
	protected DesignObject3D mother=null;
	/**
	 * Cached CAM shape; transient, so default Java serialization skips it and it is rebuilt after
	 * reading.
	 */
	transient public CamShape shape =null;
	
	
		
	public Usinage(){
		operations = new ArrayList<>();
	}
	public Usinage(Tool tool, List<Operation> operations){
		this.operations = operations;
		
	}
	public DesignObject3D getMother() {
		return mother;
	}
	public void setMother(DesignObject3D mother) {
		DesignObject3D oldValue =this.mother;
		this.mother = mother;
		this.firePropertyChange("mother",oldValue,mother);
	}
	
	public List<Operation> getOperations() {
		if(operations==null)
			operations = new ArrayList<>();
		return operations;
	}
	public void setOperations(List<Operation> operations) {
		List<Operation> oldValue = this.operations;
		this.operations = operations;
		firePropertyChange("operations", oldValue, operations);

	}
	/**
	 * Going through getOperations makes sure a null list is replaced before adding.
	 */
	public boolean addOperation(Operation operation)throws NullPointerException {
		return getOperations().add(operation);
	}
	
	public CamShape getShape() throws DesignException {
		// Built only on the first call. For a type other than Trou, Rainure or Cavity no shape is
		// made, so null is returned on every call.
		if(shape==null) {
			if(this instanceof Trou)
				shape = new Cercle2D((Trou)this,getprimaryPlan());
			else if(this instanceof Rainure||this instanceof Cavity)
				shape=new Cuboid(this, getprimaryPlan());
		}
		return shape;
	}
	
	public void setShape(CamShape shape) {
		this.shape = shape;
	}
	/**
	 * A machining reports zero extents, no image, is never drawn and refuses every child.
	 */
	@Override
	public double getXSize() {
		return 0;
	}
	@Override
	public double getYSize() {
		return 0;
	}
	@Override
	public double getZSize() {
		return 0;
	}
	
	@Override
	public BufferedImage getImage() {
		return null;
	}
	@Override
	public boolean isdrawable() {
		return false;
	}
	@Override
	public boolean canHold(DesignObject3D child) {
		return false;
	}
	public void transformtoParentCords() {
		// Moves the relative position from the parent's frame to the mother's: subtract the
		// parent's absolute position, add the mother's; e.g. xpos 10, parent at 100, mother at 40
		// gives -50. Both parent and mother must be set.
		this.xpos=this.xpos-this.getParentdesign().getXPosABS()+this.getMother().getXPosABS();
		this.ypos=this.ypos-this.getParentdesign().getYPosABS()+this.getMother().getYPosABS();
		this.zpos=this.zpos-this.getParentdesign().getZPosABS()+this.getMother().getZPosABS();
	}
	// Picks the touching face with the smallest depth; ties go to the lowest ordinal, default FRONT
	public PlanUsinage getprimaryPlan() {
		
		// Every face the feature's box reaches.
		List<PlanUsinage> plans = new ArrayList<PlanUsinage>();
		for(PlanUsinage plan:PlanUsinage.values()) {
			if(this.isSolid(plan))
				plans.add(plan);
		}
		if(plans.size()==1)return plans.get(0);
		else if(plans.size()>1){
			List<PlanUsinage> minimumPlans = new ArrayList<PlanUsinage>();
			for(PlanUsinage plan:plans) {
				if(minimumPlans.size()==0){
					minimumPlans.add(plan);
				}else if(Cuboid.getDepth(this, plan)<Cuboid.getDepth(this, minimumPlans.get(0))) {
					minimumPlans.clear();
					minimumPlans.add(plan);
				}else if(Cuboid.getDepth(this, plan)==Cuboid.getDepth(this, minimumPlans.get(0))){
					minimumPlans.add(plan);
				}
			}
			if(minimumPlans.size()==1)return minimumPlans.get(0);
			else if(minimumPlans.size()>1){
				PlanUsinage chosenPlan=minimumPlans.get(0);
				// Because of <=, the scan ends on the smallest ordinal among the tied faces.
				for(PlanUsinage plan:minimumPlans){
					if(plan.ordinal()<=chosenPlan.ordinal())
						chosenPlan=plan;
				}
				return chosenPlan;
				
			}
			
		}
		// Reached when no face is touched.
		return PlanUsinage.FRONT;
	}
	
	// True when the machining touches the given face of its parent piece
	public boolean isSolid(PlanUsinage pl){
		// Each case compares position, or position plus size, with the parent's extent using exact
		// double equality; e.g. parent depth 18, zpos 10, depth 8 touches FRONT, but a rounding
		// difference would not.
		switch(pl) {
		case FRONT:
			if(getZpos()+getProfondeurext()==getParentdesign().getProfondeurext())
				return true;
			else 
				return false;
		case BACK:
			if(getZpos()==0)
				return true;
			else 
				return false;
		case LEFT:
			if(getXpos()==0)
				return true;
			else 
				return false;
		case RIGHT:
			if(getXpos()+getLongeurext()==getParentdesign().getLongeurext())
				return true;
			else 
				return false;
		case TOP:
			if(getYpos()+getHauteurext()==getParentdesign().getHauteurext())
				return true;
			else 
				return false;
		case DOWN:
			if(getYpos()==0)
				return true;
			else 
				return false;
		}
		// Reached only by enum constants not listed above.
		return false;
		
	}
	@Override
	public DesignObject3D clone() {
		Usinage usinage = new Usinage();
		// Checked exceptions from copy are wrapped in IllegalStateException so clone declares
		// none.
		try {
			usinage=(Usinage) this.copy(usinage);
		} catch (DesignException|GeometricEngineException|CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
		return usinage;
	}
	@Override
	public DesignObject3D copy(DesignObject3D object)
			throws DesignException, GeometricEngineException, CloneNotSupportedException {
		// The target must be a Usinage, or the cast throws ClassCastException.
		Usinage usin = (Usinage) object;
		usin.setParentdesign(this.getParentdesign());
		usin.setLongeurext(this.getLongeurext());
		usin.setLongeurextfree(this.isLongeurextfree());
		usin.setProfondeurext(this.getProfondeurext());
		usin.setProfondeurextfree(this.isProfondeurextfree());
		usin.setHauteurext(this.getHauteurext());
		usin.setHauteurextfree(this.isHauteurextfree());
		usin.setLongeurint(this.getLongeurint());
		usin.setProfondeurint(this.getProfondeurint());
		usin.setHauteurint(this.getHauteurint());
		usin.setName(this.getName());
		usin.setBasematerial(this.getBasematerial());
		usin.setBasematerialfree(this.isBasematerialfree());
		usin.setBackmaterial(this.getBackmaterial());
		usin.setBackmaterialfree(this.isBackmaterialfree());
		usin.setFacadeMaterial(this.getFacadeMaterial());
		usin.setFacadematerialfree(this.isFacadematerialfree());
		usin.setXpos(this.getXpos());
		usin.setYpos(this.getYpos());
		usin.setZpos(this.getZpos());
		usin.setXPosABS(this.getXPosABS());
		usin.setYPosABS(this.getYPosABS());
		usin.setZPosABS(this.getZPosABS());
		// Properties are cloned, while the two equation systems stay shared with the source.
		usin.setProps((Properties) this.getProps().clone());
		usin.systemesequations = this.systemesequations;
		usin.systemesequationsasparent = this.systemesequationsasparent;
		// The copy keeps the source's ID.
		usin.setID(this.getID());
		List<Operation> opps = this.copyOperations();
		usin.setMother(this.getMother());
		// Each copied operation is pointed at the new machining rather than the source.
		for(final Operation op:opps){
			op.setUsin(usin);
		}
		usin.setOperations(opps);
		// Children are cloned recursively and added to the copy.
		for(final DesignObject3D design:this.getChilds()){
			usin.addElement(design.clone());
		}
		return usin;
	}
	public List<Operation> copyOperations(){
		List<Operation> ops = new ArrayList<Operation>();
		for(final Operation op:this.operations){
			try {
				// An operation that fails to clone is skipped after printing its trace, so the
				// copy can hold fewer operations.
				ops.add(op.clone());
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
		}
		return ops;
	}
	
	public ArrayList<Vector3> getCorners() {
		final float width = (float) getLongeurext();
		final float height = (float) getHauteurext();
		final float depth = (float) getProfondeurext();

		// Position is the minimum corner, so the centre is position plus half the size; e.g.
		// position (0,0,0) and size (10,4,2) give centre (5,2,1) and corners from (0,0,0) to
		// (10,4,2).
		Vector3 halfDims = new Vector3(width,height,depth).scl(0.5f);
		Vector3 origin = new Vector3((float) this.getXpos(), (float) this.getYpos(), (float) this.getZpos()).add(halfDims);
		

		final ArrayList<Vector3> corners = new ArrayList<Vector3>();

		// Sign order: x outermost, then y, then z, so the four +x corners come first.
		corners.add(origin.cpy().add(halfDims.cpy().scl(+1, +1, +1)));
		corners.add(origin.cpy().add(halfDims.cpy().scl(+1, +1, -1)));
		corners.add(origin.cpy().add(halfDims.cpy().scl(+1, -1, +1)));
		corners.add(origin.cpy().add(halfDims.cpy().scl(+1, -1, -1)));

		corners.add(origin.cpy().add(halfDims.cpy().scl(-1, +1, +1)));
		corners.add(origin.cpy().add(halfDims.cpy().scl(-1, +1, -1)));
		corners.add(origin.cpy().add(halfDims.cpy().scl(-1, -1, +1)));
		corners.add(origin.cpy().add(halfDims.cpy().scl(-1, -1, -1)));

		return corners;
	}
	
	public void setPosition(final Vector3 position){
		this.setXpos(position.x);
		this.setYpos(position.y);
		this.setZpos(position.z);
	}
	/**
	 * Same axis mapping as getCorners: x to longueur, y to hauteur, z to profondeur.
	 */
	public void setSize(final Vector3 dims){
		this.setLongeurext(dims.x);
		this.setHauteurext(dims.y);
		this.setProfondeurext(dims.z);
	}
	/** puts the machining, given on a face, on the face its piece's view shows first (holes moved by translation) */
	public void feetpiece(Vector2 translation){
		// A hole's centre becomes its position plus the translation, and the position is then
		// copied back from that centre.
		if(this instanceof Trou){
			((Trou) this).setXcenter(getXpos()+translation.x);
			((Trou) this).setYcenter(getYpos()+translation.y);
			setXpos(((Trou) this).getXcenter());
			setYpos(((Trou) this).getYcenter());
		}
		setName(this instanceof Trou ? "Trou" : "Cavité");
		// The parent must be a Piece2D.
		Piece2D piece = (Piece2D) getParentdesign();
		PlanUsinage plan = Piece2DDraw.getPrimaryPrespective(piece);
		// Captured before the switch because the cases overwrite these values.
		double x = getXpos(), y = getYpos(), l = getLongeurext(), h = getHauteurext(), d = getProfondeurext();
		switch (plan) {
		case FRONT -> setZpos(piece.getProfondeurext() - d);
		case BACK -> setZpos(0);
		// On a side face, depth and length swap and the old x becomes z; x is 0 for LEFT or flush
		// with the right edge, e.g. piece length 600 and d 10 give 590.
		case LEFT, RIGHT -> { setLongeurext(d); setProfondeurext(l); setZpos(x); setXpos(plan == PlanUsinage.LEFT ? 0 : piece.getLongeurext() - d); }
		// Same swap for TOP and DOWN, using height and y.
		case TOP, DOWN -> { setHauteurext(d); setProfondeurext(h); setZpos(y); setYpos(plan == PlanUsinage.DOWN ? 0 : piece.getHauteurext() - d); }
		}
		if(this instanceof Trou){
			// The last direction whose fresh Trou reports isSolid for the chosen face is kept; the
			// centre then follows the final position.
			for (Direction direction : Direction.values())
				if (new Trou(direction).isSolid(plan))
					((Trou) this).setDirection(direction);
			((Trou) this).setXcenter(getXpos());
			((Trou) this).setYcenter(getYpos());
			((Trou) this).setZcenter(getZpos());
		}
	}
}
