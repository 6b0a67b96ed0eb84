package melrorio.fabs3d;

import com.badlogic.gdx.math.Vector3;

/** A flat convex four-sided face in space, its corners in turn */
public class Quad {
	private final Vector3[] vertices;

	public Quad(Vector3 v0, Vector3 v1, Vector3 v2, Vector3 v3) {
		vertices = new Vector3[] {v0, v1, v2, v3};
	}

	public Vector3[] getVertices() {
		// The array itself is returned: changing its vectors moves the face.
		return vertices;
	}

	public Vector3 getNormal() {
		// From the edges v0→v1 and v0→v3: seen from the normal's side, the corners run
		// counter-clockwise. Collinear corners give no normal.
		return vertices[1].cpy().sub(vertices[0]).crs(vertices[3].cpy().sub(vertices[0])).nor();
	}

	public boolean hasVertex(Vector3 point, float epsilon) {
		for (Vector3 vertex : vertices) {
			if (vertex.epsilonEquals(point, epsilon))
				return true;
		}
		return false;
	}

	/** the point lies in the face's plane (within epsilon) and inside its border */
	public boolean contains(Vector3 point, float epsilon) {
		Vector3 normal = getNormal();
		if (Math.abs(point.cpy().sub(vertices[0]).dot(normal)) > epsilon)
			return false;
		for (int i = 0; i < 4; i++) {
			Vector3 a = vertices[i], b = vertices[(i + 1) % 4];
			// normal × edge points into the face. The normal follows the corner order, so this
			// holds for either turning direction.
			Vector3 inward = normal.cpy().crs(b.cpy().sub(a)).nor();
			if (point.cpy().sub(a).dot(inward) < -epsilon)
				return false;
		}
		return true;
	}
}
