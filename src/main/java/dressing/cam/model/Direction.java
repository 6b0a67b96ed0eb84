package dressing.cam.model;

import com.badlogic.gdx.math.Vector3;

/** The drilling direction of a hole. */
public enum Direction {
	XPLUS(1, 0, 0), XMINUS(-1, 0, 0), YPLUS(0, 1, 0), YMINUS(0, -1, 0), ZPLUS(0, 0, 1), ZMINUS(0, 0, -1);

	private final int x, y, z;

	Direction(int x, int y, int z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Vector3 toVector() {
		return new Vector3(x, y, z);
	}

	/** the direction nearest to the given vector */
	public static Direction fromVector(Vector3 v) {
		Direction best = XPLUS;
		for (Direction d : values())
			if (d.toVector().dot(v) > best.toVector().dot(v))
				best = d;
		return best;
	}
}
