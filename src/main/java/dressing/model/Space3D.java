package dressing.model;

import java.util.ArrayList;

import dressing.controller.DependenceResponsibilityCenter;

import org.frs.debitage.engine.core.evalutor.GeometricEngineException;

/** A volume of a cabinet holding pieces and sub-spaces; the root of a cabinet holds its constraint engine. */
public class Space3D extends DesignObject3D {
	private transient DependenceResponsibilityCenter dependenceCenter;

	@Override
	public boolean canHold(DesignObject3D child) {
		return true;
	}

	@Override
	public Space3D clone() {
		Space3D space = new Space3D();
		try {
			copy(space);
		} catch (DesignException | GeometricEngineException | CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return space;
	}

	@Override
	public DependenceResponsibilityCenter getDependenceCenter() {
		return dependenceCenter;
	}

	public void setDependenceCenter(DependenceResponsibilityCenter dependenceCenter) {
		this.dependenceCenter = dependenceCenter;
	}

	/** removes all the children of the space, and their delimiters when clearDependencies */
	public void clearautomatique(boolean clearDependencies) throws Exception {
		for (DesignObject3D child : new ArrayList<>(getChilds()))
			deletechild(child, false, clearDependencies);
	}

	/** whether space lies inside this space */
	public boolean contains(Space3D space) {
		return inside(space.getXPosABS(), space.getLongeurext(), getXPosABS(), getLongeurext())
				&& inside(space.getYPosABS(), space.getHauteurext(), getYPosABS(), getHauteurext())
				&& inside(space.getZPosABS(), space.getProfondeurext(), getZPosABS(), getProfondeurext());
	}

	private static boolean inside(double pos, double size, double min, double length) {
		return new Intervale(min, true, min + length, true).contains(new Intervale(pos, true, pos + size, true));
	}
}
