package dressing.mathutils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Vector2;

import geometry.Shape;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

/*
 * A segment between two vertices. The vertices are shared with the caller, not copied.
 */
public class Edge implements Shape {

	private static final float PRECISION = 0.001f;

	private final Vector2 v0;
	private final Vector2 v1;

	// for reading a saved edge
	public Edge() {
		this(new Vector2(), new Vector2());
	}

	public Edge(Vector2 v0, Vector2 v1) {
		this.v0 = v0;
		this.v1 = v1;
	}

	public Vector2 getV0() {
		return v0;
	}

	public Vector2 getV1() {
		return v1;
	}

	@Override
	public ArrayList<Vector2> getVertices() {
		return new ArrayList<>(Arrays.asList(v0, v1));
	}

	public float getLength() {
		return v0.dst(v1);
	}

	public Vector2 getMiddle() {
		return v0.cpy().add(v1).scl(0.5f);
	}

	// unit normal on the left of v0->v1
	public Vector2 getNormal() {
		return v1.cpy().sub(v0).rotate90(1).nor();
	}

	// direction of v0->v1 in degrees
	public float getRotation() {
		return v1.cpy().sub(v0).angleDeg();
	}

	// perpendicular bisector
	public Edge getMedian() {
		Vector2 middle = getMiddle();
		return new Edge(middle, middle.cpy().add(getNormal()));
	}

	public boolean hasVertex(Vector2 vertex) {
		return vertex != null && (v0.epsilonEquals(vertex, PRECISION) || v1.epsilonEquals(vertex, PRECISION));
	}

	// point on the segment
	public boolean contains(Vector2 point) {
		return point != null && distanceTo(point) <= PRECISION * Math.max(1, getLength());
	}

	@Override
	public float distanceTo(Vector2 point) {
		return Intersector.distanceSegmentPoint(v0, v1, point);
	}

	@Override
	public Vector2 projectPoint(Vector2 point) {
		return Intersector.nearestSegmentPoint(v0, v1, point, new Vector2());
	}

	public void translate(float x, float y) {
		v0.add(x, y);
		v1.add(x, y);
	}

	// a segment has no winding
	@Override
	public void setWinding(int winding) {
	}

	@Override
	public void draw(ShapeRenderer shapeRenderer, Color color) {
		shapeRenderer.setColor(color);
		shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
		shapeRenderer.rectLine(v0, v1, 5);
		shapeRenderer.end();
	}

	@Override
	public void scale(Vector2 scale) {
		v0.scl(scale);
		v1.scl(scale);
	}

	@Override
	public Shape cpy() {
		return new Edge(v0.cpy(), v1.cpy());
	}

	// equal when the vertices are at the same places: edges are map keys (wall fragments)
	@Override
	public int hashCode() {
		return Objects.hash(v0, v1);
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof Edge edge && v0.equals(edge.v0) && v1.equals(edge.v1);
	}
}
