// Stand-in for the maker's org.frs.svg.Line: an infinite 3D line.
package org.frs.svg;

import com.badlogic.gdx.math.Vector3;

public class Line {
	private static final float EPSILON = 0.01f;
	private final Vector3 point;
	private final Vector3 direction;

	public Line(Vector3 point, Vector3 direction) {
		this.point = point.cpy();
		this.direction = direction.cpy().nor();
	}

	/** the orthogonal projection of p on the line */
	public Vector3 prj(Vector3 p) {
		return direction.cpy().scl(p.cpy().sub(point).dot(direction)).add(point);
	}

	/** same line: parallel, and the other's point lies on this one */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Line)) {
			return false;
		}
		Line other = (Line) o;
		return direction.isOnLine(other.direction, EPSILON) && prj(other.point).epsilonEquals(other.point, EPSILON);
	}

	/** lines equal within a tolerance can share no finer hash */
	@Override
	public int hashCode() {
		return 0;
	}
}
