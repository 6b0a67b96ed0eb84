package melrorio.object3d;

import com.badlogic.gdx.math.Vector3;

import dressing.mathutils.Surface;
import dressing.mathutils.Vector4;

import java.util.UUID;

/**
 * An object of the scene in world coordinates (metres, y up): its centre, its size (x width, y height, z depth;
 * w the depth of the second wing of an L-shaped unit), its rotation in degrees about y and its 3D model.
 */
public class WorldObject implements Cloneable {

	public enum ObjectType {
		MODELED, POLY, DEFINED
	}

	/** Properties whose values are read as text */
	public static class WorldProperties extends java.util.Properties {
		@Override
		public synchronized String get(Object key) {
			Object value = super.get(key);
			return value == null ? null : value.toString();
		}
	}

	protected ObjectType type;
	protected transient ObjectModel model;
	protected UUID uuid;
	protected boolean moveable = true;
	protected String name;
	protected transient boolean requireRefrech = true;
	protected transient boolean isSelected;
	protected float rotation;
	protected boolean staticobject;
	protected boolean hidden;
	protected boolean constraint;
	protected boolean drawInnerQuotations;
	protected boolean drawOuterQuotation;
	protected Vector3 realWorldPosition;
	protected Vector4 realWorldDimension = new Vector4();
	protected WorldProperties properties = new WorldProperties();
	/** the object is seen from its side in the wall view: its depth is the width shown */
	public transient boolean activeWidth;
	private transient ContainerBox containerBox;

	/** The four vertical faces of the object's box: front (local +z), back, left (local -x) and right, normals outward */
	public class ContainerBox {
		private Surface face, back, left, right;

		public void update() {
			Vector3 c = realWorldPosition == null ? new Vector3() : realWorldPosition;
			float x = realWorldDimension.x / 2, y = realWorldDimension.y / 2, z = realWorldDimension.z / 2;
			face = side(c, x, -y, z, -x, y, z);
			back = side(c, -x, -y, -z, x, y, -z);
			left = side(c, -x, -y, z, -x, y, -z);
			right = side(c, x, -y, -z, x, y, z);
		}

		private Surface side(Vector3 c, float x0, float y0, float z0, float x1, float y1, float z1) {
			return new Surface(new Vector3(x0, y0, z0).rotate(Vector3.Y, rotation).add(c), new Vector3(x1, y1, z1).rotate(Vector3.Y, rotation).add(c));
		}

		public Surface getFace() {
			return face;
		}

		public Surface getBack() {
			return back;
		}

		public Surface getLeft() {
			return left;
		}

		public Surface getRight() {
			return right;
		}
	}

	public Object2D create2DObject() {
		return new Object2D(this);
	}

	/** a copy placed independently (position, size, properties), sharing the model and its uuid */
	@Override
	public WorldObject clone() {
		try {
			WorldObject copy = (WorldObject) super.clone();
			copy.isSelected = false;
			copy.containerBox = null;
			copy.realWorldPosition = realWorldPosition == null ? null : realWorldPosition.cpy();
			copy.realWorldDimension = new Vector4();
			copy.setRealWorldDimension(realWorldDimension.xyz());
			copy.realWorldDimension.w = realWorldDimension.w;
			copy.properties = new WorldProperties();
			copy.properties.putAll(properties);
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	public ContainerBox getContainerBox() {
		if (containerBox == null) {
			containerBox = new ContainerBox();
			containerBox.update();
		}
		return containerBox;
	}

	public ObjectModel getModel() {
		return model;
	}

	public void setModel(ObjectModel model) {
		this.model = model;
		requireRefrech = true;
	}

	public ObjectType getType() {
		return type;
	}

	public void setType(ObjectType type) {
		this.type = type;
	}

	public UUID getUuid() {
		return uuid;
	}

	public void setUuid(UUID uuid) {
		this.uuid = uuid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public WorldProperties getProperties() {
		return properties;
	}

	public Vector3 getRealWorldPosition() {
		return realWorldPosition;
	}

	public void setRealWorldPosition(Vector3 realWorldPosition) {
		this.realWorldPosition = realWorldPosition;
		requireRefrech = true;
	}

	public Vector4 getRealWorldDimension() {
		return realWorldDimension;
	}

	public void setRealWorldDimension(Vector3 dimension) {
		realWorldDimension.x = dimension.x;
		realWorldDimension.y = dimension.y;
		realWorldDimension.z = dimension.z;
		requireRefrech = true;
	}

	public float getRotation() {
		return rotation;
	}

	public void setRotation(float rotation) {
		this.rotation = rotation;
		requireRefrech = true;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean selected) {
		isSelected = selected;
	}

	public boolean isRequireRefrech() {
		return requireRefrech;
	}

	public void setRequireRefrech(boolean requireRefrech) {
		this.requireRefrech = requireRefrech;
	}

	public boolean isStaticobject() {
		return staticobject;
	}

	public void setStaticobject(boolean staticobject) {
		this.staticobject = staticobject;
	}

	public boolean isHidden() {
		return hidden;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public boolean isConstraint() {
		return constraint;
	}

	public boolean isDrawInnerQuotations() {
		return drawInnerQuotations;
	}

	public boolean isDrawOuterQuotation() {
		return drawOuterQuotation;
	}

	/** the width seen in the wall view */
	public float getActiveWidth() {
		return activeWidth ? realWorldDimension.z : realWorldDimension.x;
	}

	public void setActiveWidth(boolean activeWidth) {
		this.activeWidth = activeWidth;
	}

	/** a property changed in a view: the other views rebuild the object */
	public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
		requireRefrech = true;
	}
}
