package dressing.mathutils;

import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;

import geometry.Box;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/*
 * Static geometry helpers. Angles are in radians unless said otherwise.
 */
public class MathUtilities {

	private static final float MIN_BOX_SIZE = 0.0001f;

	// a box is kept when it has a volume
	public static boolean boxIsValid(Box box) {
		Vector3 dimensions = box.getDimensions();
		return dimensions.x > MIN_BOX_SIZE && dimensions.y > MIN_BOX_SIZE && dimensions.z > MIN_BOX_SIZE;
	}

	// angle between two vectors, in [0, PI]
	public static float calculateUnsignedAngle(Vector2 u, Vector2 v) {
		return Math.abs(signedAngle(u, v));
	}

	// angle from u to v, positive counter clockwise, in [-PI, PI]
	public static float signedAngle(Vector2 u, Vector2 v) {
		return (float) Math.atan2(u.crs(v), u.dot(v));
	}

	public static Vector2 rotate(Vector2 vector, float radians) {
		return vector.cpy().rotateRad(radians);
	}

	// the point turned around the origin by the angle in degrees
	public static Vector2 rotate(Vector2 origin, Vector2 point, float degrees) {
		return point.cpy().sub(origin).rotateDeg(degrees).add(origin);
	}

	// {min, max} corners of the bounding box
	public static Vector3[] getBoundaries(List<Vector3> points) {
		Vector3 min = new Vector3(Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE);
		Vector3 max = new Vector3(-Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE);
		for (Vector3 point : points) {
			min.set(Math.min(min.x, point.x), Math.min(min.y, point.y), Math.min(min.z, point.z));
			max.set(Math.max(max.x, point.x), Math.max(max.y, point.y), Math.max(max.z, point.z));
		}
		return new Vector3[] { min, max };
	}

	// {min, max} corners of the bounding rectangle
	public static Vector2[] getBoundariesPlane(ArrayList<Vector2> points) {
		Vector2 min = new Vector2(Float.MAX_VALUE, Float.MAX_VALUE);
		Vector2 max = new Vector2(-Float.MAX_VALUE, -Float.MAX_VALUE);
		for (Vector2 point : points) {
			min.set(Math.min(min.x, point.x), Math.min(min.y, point.y));
			max.set(Math.max(max.x, point.x), Math.max(max.y, point.y));
		}
		return new Vector2[] { min, max };
	}

	// intersection of the lines carrying the edges, null when they are parallel
	public static Vector2 getIntersectionPoint(Edge edge, Edge other) {
		Vector2 intersection = new Vector2();
		return Intersector.intersectLines(edge.getV0(), edge.getV1(), other.getV0(), other.getV1(), intersection) ? intersection : null;
	}

	// 1 counter clockwise, -1 clockwise, 0 when the polygon has no area
	public static int getWinding(Vector2[] vertices) {
		float area = 0;
		for (int i = 0; i < vertices.length; i++) {
			area += vertices[i].crs(vertices[(i + 1) % vertices.length]);
		}
		return (int) Math.signum(area);
	}

	// reverses the vertices when their winding is the opposite of the one asked
	public static void setWinding(ArrayList<Vector2> vertices, int winding) {
		if (winding * getWinding(vertices.toArray(new Vector2[0])) < 0) Collections.reverse(vertices);
	}

	// projection of p on the line ab
	public static Vector2 projectPoint(Vector2 p, Vector2 a, Vector2 b) {
		return getclosestPoint(p.x, p.y, a.x, a.y, b.x, b.y);
	}

	public static void round(Vector3 vector, int decimals) {
		float factor = (float) Math.pow(10, decimals);
		vector.set(Math.round(vector.x * factor) / factor, Math.round(vector.y * factor) / factor, Math.round(vector.z * factor) / factor);
	}

	// distance from p to the segment ab
	public static float distance(Vector2 p, Vector2 a, Vector2 b) {
		return Intersector.distanceSegmentPoint(a, b, p);
	}

	// distance from (px,py) to the line through (x0,y0) and (x1,y1)
	public static float lineToPointDistance(float px, float py, float x0, float y0, float x1, float y1) {
		return new Vector2(px, py).dst(getclosestPoint(px, py, x0, y0, x1, y1));
	}

	// projection of (px,py) on the line through (x0,y0) and (x1,y1)
	public static Vector2 getclosestPoint(float px, float py, float x0, float y0, float x1, float y1) {
		Vector2 direction = new Vector2(x1 - x0, y1 - y0);
		float length2 = direction.len2();
		float t = length2 == 0 ? 0 : ((px - x0) * direction.x + (py - y0) * direction.y) / length2;
		return direction.scl(t).add(x0, y0);
	}

	// whether the projection of (px,py) on the line falls between (x0,y0) and (x1,y1)
	public static boolean iscontains(float px, float py, float x0, float y0, float x1, float y1) {
		Vector2 direction = new Vector2(x1 - x0, y1 - y0);
		float t = (px - x0) * direction.x + (py - y0) * direction.y;
		return t >= 0 && t <= direction.len2();
	}

	// strictly inside a convex polygon of any winding
	public static boolean isPointInsideConvexPolygon(Vector2 point, ArrayList<Vector2> polygon) {
		int side = 0;
		for (int i = 0; i < polygon.size(); i++) {
			Vector2 a = polygon.get(i);
			Vector2 b = polygon.get((i + 1) % polygon.size());
			int s = (int) Math.signum((b.x - a.x) * (point.y - a.y) - (b.y - a.y) * (point.x - a.x));
			if (s == 0 || (side != 0 && s != side)) return false;
			side = s;
		}
		return side != 0;
	}

	/*
	 * Vertices of the triangles, each once, as x, y, color, u, v; the texture region {u, u2, v, v2} is
	 * stretched over their bounding rectangle. Fills indices with three vertex indices per triangle.
	 */
	public static float[] indexMesh(ArrayList<Triangle> triangles, short[] indices, float[] uv, float color) {
		ArrayList<Vector2> vertices = new ArrayList<>();
		HashMap<Vector2, Short> index = new HashMap<>();
		int i = 0;
		for (Triangle triangle : triangles) {
			for (Vector2 vertex : new Vector2[] { triangle.getV0(), triangle.getV1(), triangle.getV2() }) {
				Short n = index.get(vertex);
				if (n == null) {
					n = (short) vertices.size();
					index.put(vertex, n);
					vertices.add(vertex);
				}
				indices[i++] = n;
			}
		}
		Vector2[] bounds = getBoundariesPlane(vertices);
		Vector2 size = bounds[1].cpy().sub(bounds[0]);
		float[] mesh = new float[vertices.size() * 5];
		i = 0;
		for (Vector2 vertex : vertices) {
			mesh[i++] = vertex.x;
			mesh[i++] = vertex.y;
			mesh[i++] = color;
			mesh[i++] = uv[0] + (uv[1] - uv[0]) * (size.x == 0 ? 0 : (vertex.x - bounds[0].x) / size.x);
			mesh[i++] = uv[3] + (uv[2] - uv[3]) * (size.y == 0 ? 0 : (vertex.y - bounds[0].y) / size.y);
		}
		return mesh;
	}

	/*
	 * The polyline moved by the thickness on its right (the outside of a counter clockwise contour),
	 * corners joined by mitre.
	 */
	public static ArrayList<Vector2> calculateSurfaceContour(ArrayList<Vector2> vertices, boolean closed, float thickness) {
		ArrayList<Vector2> contour = new ArrayList<>();
		int n = vertices.size();
		for (int i = 0; i < n; i++) {
			boolean hasPrevious = closed || i > 0, hasNext = closed || i < n - 1;
			Vector2 vertex = vertices.get(i);
			Vector2 in = hasPrevious ? vertex.cpy().sub(vertices.get((i - 1 + n) % n)).nor().rotate90(-1) : null;
			Vector2 out = hasNext ? vertices.get((i + 1) % n).cpy().sub(vertex).nor().rotate90(-1) : null;
			Vector2 mitre = in == null ? out : out == null ? in : in.cpy().add(out).nor();
			if (mitre == null) continue;
			float cos = mitre.dot(in != null ? in : out);
			contour.add(mitre.scl(thickness / (cos == 0 ? 1 : cos)).add(vertex));
		}
		return contour;
	}

	public static Vector2 screenToStageCoords(Stage stage, float x, float y) {
		return stage.screenToStageCoordinates(new Vector2(x, y));
	}
}
