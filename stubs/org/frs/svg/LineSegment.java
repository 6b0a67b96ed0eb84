// Stand-in for the maker's org.frs.svg.LineSegment: a 3D segment (identity equality: used as a map key).
package org.frs.svg;

import com.badlogic.gdx.math.Vector3;

public class LineSegment {
	private final Vector3 v0;
	private final Vector3 v1;

	public LineSegment(Vector3 v0, Vector3 v1) {
		this.v0 = v0;
		this.v1 = v1;
	}

	public Vector3 getV0() {
		return v0;
	}

	public Vector3 getV1() {
		return v1;
	}

	public float getLen2() {
		return v0.dst2(v1);
	}

	/** v1 - v0, normalised or not */
	public Vector3 getDir(boolean normalized) {
		Vector3 dir = v1.cpy().sub(v0);
		return normalized ? dir.nor() : dir;
	}

	public Vector3 getCenter() {
		return v0.cpy().add(v1).scl(0.5f);
	}

	public boolean startOrEndWith(Vector3 p, float epsilon) {
		return v0.epsilonEquals(p, epsilon) || v1.epsilonEquals(p, epsilon);
	}
}
