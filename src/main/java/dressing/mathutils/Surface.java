package dressing.mathutils;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import java.util.Objects;

/*
 * A vertical rectangle in the world, from a bottom corner (start) to the opposite top corner (end).
 * Its normal is on the left of start->end seen from above. Surface coordinates: x to the right and y up
 * for a viewer on the normal's side, z along the normal; x and y are scaled by calculateTransform.
 */
public class Surface {

	private final Vector3 start;
	private final Vector3 end;
	private final Vector3 normal = new Vector3();
	private float length;
	private float height;
	private float yRotation;
	private final Matrix4 surfaceToWorld = new Matrix4();
	private final Matrix4 worldToSurface = new Matrix4();

	public Surface(Vector3 start, Vector3 end) {
		this.start = start;
		this.end = end;
		setSurfaceDimension();
		calculateTransform(length, height);
	}

	// a quad given by its corners: bottom-start, top-start, top-end, bottom-end
	public Surface(Vector3 v0, Vector3 v1, Vector3 v2, Vector3 v3) {
		this(v0, v2);
	}

	public void setSurfaceDimension() {
		Vector3 direction = new Vector3(end.x - start.x, 0, end.z - start.z);
		length = direction.len();
		height = end.y - start.y;
		direction.nor();
		// + 0f turns -0 into 0 so that axis normals compare equal
		normal.set(direction.z + 0f, 0, -direction.x + 0f);
		yRotation = (180 + new Vector2(direction.x, -direction.z).angleDeg()) % 360;
	}

	// maps surface coordinates, (0,0) to (width,height), onto the surface
	public void calculateTransform(float width, float height) {
		Vector3 x = new Vector3(start.x - end.x, 0, start.z - end.z).nor();
		surfaceToWorld.set(new float[] { x.x, x.y, x.z, 0, 0, 1, 0, 0, normal.x, normal.y, normal.z, 0, end.x, start.y, end.z, 1 })
				.scale(length / width, this.height / height, 1);
		worldToSurface.set(surfaceToWorld).inv();
	}

	public Vector3 toWorldCoords(Vector3 surfacePoint) {
		return surfacePoint.cpy().mul(surfaceToWorld);
	}

	public Vector3 toSurfaceCoords(Vector3 worldPoint) {
		return worldPoint.cpy().mul(worldToSurface);
	}

	public Vector2 getPlaneCoords(Vector3 worldPoint) {
		Vector3 point = toSurfaceCoords(worldPoint);
		return new Vector2(point.x, point.y);
	}

	public Matrix4 getSurfaceToWorldTransform() {
		return surfaceToWorld;
	}

	public Vector3 getStart() {
		return start;
	}

	public Vector3 getEnd() {
		return end;
	}

	public Vector3 getNormal() {
		return normal;
	}

	public float getLength() {
		return length;
	}

	public float getHeight() {
		return height;
	}

	public float getyRotation() {
		return yRotation;
	}

	@Override
	public int hashCode() {
		return Objects.hash(start, end);
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof Surface surface && start.equals(surface.start) && end.equals(surface.end);
	}
}
