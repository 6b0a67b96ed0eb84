package melrorio.object3d;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;

/** A 3D instance in the scene, placed at its world object's position and rotation */
public class Object3D extends ModelInstance {
	private WorldObject worldObject;
	private final Vector3 dimension = new Vector3();
	private final Vector3 center = new Vector3();
	private final BoundingBox effectiveBoundingBox = new BoundingBox();

	public Object3D(Model model) {
		super(model);
	}

	/** the model's centre is put on the object's position, turned by its rotation about y */
	public Object3D(WorldObject worldObject) {
		this(worldObject.getModel().getModel());
		this.worldObject = worldObject;
		calculateProperties();
		if (worldObject.getRealWorldPosition() != null) {
			transform.setToTranslation(worldObject.getRealWorldPosition()).rotate(Vector3.Y, worldObject.getRotation())
					.translate(-center.x, -center.y, -center.z);
		}
	}

	/** size and centre of the model */
	public void calculateProperties() {
		BoundingBox box = calculateBoundingBox(new BoundingBox());
		box.getDimensions(dimension);
		box.getCenter(center);
	}

	/** the box the instance occupies in the world */
	public void calculateEffectiveBoundingBox() {
		calculateBoundingBox(effectiveBoundingBox).mul(transform);
	}

	public Vector3 getDimension() {
		return dimension;
	}

	public WorldObject getWorldObject() {
		return worldObject;
	}
}
