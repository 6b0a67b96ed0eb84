/*
 * Holds a plinth's outline, its height (0.1 by default) and its thickness (0.018 by default);
 * setting either size flags the object for refresh, and its 2D actor is a Plinth.
 */
package melrorio.object3d;

import geometry.CompoundObject;

/** The plinth (socle) under the base units: its outline, height and thickness (m) */
public class PlinthObject extends WorldObject {
	private CompoundObject geometry = new CompoundObject();
	private float height = 0.1f;
	private float thickness = 0.018f;

	public PlinthObject() {
		type = ObjectType.DEFINED;
	}

	public float getHeight() {
		return height;
	}

	public void setHeight(float height) {
		this.height = height;
		// Flags the views to rebuild the plinth with the new height.
		requireRefrech = true;
	}

	public CompoundObject getGeometry() {
		return geometry;
	}

	public float getThickness() {
		return thickness;
	}

	public void setThickness(float thickness) {
		this.thickness = thickness;
		requireRefrech = true;
	}

	@Override
	public Object2D create2DObject() {
		return new Plinth(this);
	}
}
