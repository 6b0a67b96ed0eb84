/*
 * Represents a design object with zero size, zero position, no image, not drawable and accepting
 * no children; it only carries the values inherited from DesignObject3D. clone creates a fresh
 * instance and fills it through copy. copy transfers dimensions, free flags, materials, relative
 * and absolute positions, properties, equation systems and the ID.
 */
package dressing.model;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class Accessoire extends DesignObject3D {

	@Override
	public boolean canHold(DesignObject3D child) {
		return false;
	}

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
	public double getXPosition() {
		return 0;
	}

	@Override
	public double getYPosition() {
		return 0;
	}

	@Override
	public double getZPosition() {
		return 0;
	}

	/**
	 * Creates the list on first access, so callers never receive null.
	 */
	@Override
	public List getChildren() {
		if(childs == null)
			childs = new ArrayList();
		return childs;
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
	public DesignObject3D clone() {
		Accessoire space = new Accessoire();
		// The copy keeps the original's ID.
		space =(Accessoire) copy(space);
		return space;
	}
	@Override
	public DesignObject3D copy(DesignObject3D object)
	{
		object.setParentdesign(getParentdesign());
		object.setLongeurext(getLongeurext());
		object.setLongeurextfree( isLongeurextfree());
		object.setProfondeurext(getProfondeurext());
		object.setProfondeurextfree( isProfondeurextfree());
		object.setHauteurext(getHauteurext());
		object.setHauteurextfree( isHauteurextfree());
		object.setLongeurint(getLongeurint());
		object.setProfondeurint(getProfondeurint());
		object.setHauteurint(getHauteurint());

		object.setName(getName());
		object.setBasematerial(getBasematerial());
		object.setBasematerialfree( isBasematerialfree());
		object.setBackmaterial(getBackmaterial());
		object.setBackmaterialfree( isBackmaterialfree());
		object.setFacadeMaterial(getFacadeMaterial());
		object.setFacadematerialfree( isFacadematerialfree());

		object.setXpos(getXpos());
		object.setYpos(getYpos());
		object.setZpos(getZpos());

		object.setXPosABS(getXPosABS());
		object.setYPosABS(getYPosABS());
		object.setZPosABS(getZPosABS());

		// Properties are cloned, so the copy gets its own table. Both equation systems are shared
		// by reference, and children are not copied.
		object.setProps((Properties) getProps().clone());
		object.systemesequations= systemesequations;
		object.systemesequationsasparent = systemesequationsasparent;
		object.setID(getID());
		return object;
	}

}
