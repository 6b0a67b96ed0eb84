package reporting;

import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Vector2;

/** A segment of a dimension drawing, in the coordinates of the piece face (mm, y up). */
public class Line {
	private static final float EPSILON = 0.01f;

	private final Vector2 start;
	private final Vector2 end;
	private final boolean dashed;

	public Line(Vector2 start, Vector2 end, boolean dashed) {
		this.start = start.cpy();
		this.end = end.cpy();
		this.dashed = dashed;
	}

	public Vector2 getStart() {
		return start.cpy();
	}

	public Vector2 getEnd() {
		return end.cpy();
	}

	public boolean isDashed() {
		return dashed;
	}

	public Vector2 getMiddle() {
		return start.cpy().add(end).scl(0.5f);
	}

	public Vector2 getDirection() {
		return end.cpy().sub(start);
	}

	public Vector2 getNormal() {
		Vector2 direction = getDirection();
		return new Vector2(-direction.y, direction.x);
	}

	public float getLength() {
		return start.dst(end);
	}

	public Line getInversed() {
		return new Line(end, start, dashed);
	}

	public Line cpy() {
		return new Line(start, end, dashed);
	}

	public void translate(float dx, float dy) {
		start.add(dx, dy);
		end.add(dx, dy);
	}

	/** whether the point lies on the infinite line through the segment */
	public boolean isOnline(Vector2 point) {
		Vector2 direction = getDirection().nor();
		Vector2 offset = point.cpy().sub(start);
		return Math.abs(offset.crs(direction)) < EPSILON;
	}

	/** whether the two segments cross or touch */
	public boolean intersects(Line other) {
		if (Intersector.intersectSegments(start, end, other.start, other.end, null))
			return true;
		// collinear segments overlap when one holds an end of the other
		return isOnline(other.start) && other.isOnline(start)
				&& (contains(other.start) || contains(other.end) || other.contains(start));
	}

	private boolean contains(Vector2 point) {
		return Intersector.distanceSegmentPoint(start, end, point) < EPSILON;
	}
}
