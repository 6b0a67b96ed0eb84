package melrorio.object3d;

import geometry.CompoundObject;

/** A flat object of the scene given by its outline (floor, worktop...) */
public class GeometryObject extends WorldObject {
	protected CompoundObject geometry;

	public GeometryObject() {
		type = ObjectType.POLY;
	}

	public GeometryObject(CompoundObject geometry) {
		this();
		this.geometry = geometry;
	}

	public CompoundObject getGeometry() {
		return geometry;
	}

	@Override
	public Object2D create2DObject() {
		return new GeometryObject2D(this);
	}
}
