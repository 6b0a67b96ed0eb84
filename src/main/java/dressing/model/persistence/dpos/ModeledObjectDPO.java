/*
 * Flattens a modeled object into public fields for saving, and get rebuilds a new ModeledObject
 * from them. The object's four-component real-world dimension is split into a Vector3 and the
 * separate depth2 float, and the two are joined again on get.
 */
package dressing.model.persistence.dpos;

import com.badlogic.gdx.math.Vector3;

import melrorio.object3d.ModeledObject;

import java.util.UUID;

/** A modeled object as saved: the uuid of its model in the catalogue, its name, place, size, rotation and properties */
public class ModeledObjectDPO implements DPO<ModeledObject> {
	public UUID uuid;
	public String name;
	public Vector3 position;
	public Vector3 dimension;
	public float depth2;
	public float rotation;
	public java.util.Properties properties;

	@Override
	public DPO<ModeledObject> from(ModeledObject object) {
		uuid = object.getUuid();
		name = object.getName();
		position = object.getRealWorldPosition();
		dimension = object.getRealWorldDimension().xyz();
		// The fourth component of the dimension is kept apart because the Vector3 field holds only
		// x, y and z.
		depth2 = object.getRealWorldDimension().w;
		rotation = object.getRotation();
		// The entries go into a new Properties, so the saved set is separate from the object's own
		// map.
		properties = new java.util.Properties();
		properties.putAll(object.getProperties());
		return this;
	}

	@Override
	public ModeledObject get() {
		ModeledObject object = new ModeledObject();
		object.setUuid(uuid);
		object.setName(name);
		object.setRealWorldPosition(position);
		// A missing dimension leaves the new object's default size in place.
		if (dimension != null)
			object.setRealWorldDimension(dimension);
		// w is written after setRealWorldDimension, which receives only the three xyz components.
		object.getRealWorldDimension().w = depth2;
		object.setRotation(rotation);
		if (properties != null)
			object.getProperties().putAll(properties);
		return object;
	}
}
