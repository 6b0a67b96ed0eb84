// Stand-in for the maker's org.frs.debitage.cam.graphunit.PointDXF: a point of a DXF drawing.
package org.frs.debitage.cam.graphunit;

import java.util.Locale;

import org.frs.debitage.cam.dxf.model.Rotationangle;

public class PointDXF {
	public float x, y;

	public PointDXF() {
	}

	public PointDXF(float x, float y) {
		this.x = x;
		this.y = y;
	}

	/** a copy of this point */
	public PointDXF getLocation() {
		return new PointDXF(x, y);
	}

	PointDXF rotated(Rotationangle angle) {
		switch (angle) {
		case angleRotation90:
			return new PointDXF(-y, x);
		case angleRotationMoin90:
			return new PointDXF(y, -x);
		case angleRotation180:
			return new PointDXF(-x, -y);
		default:
			return getLocation();
		}
	}

	/** the group codes of this point: base (x), base+10 (y), base+20 (z = 0) */
	String groupCodes(int base) {
		return String.format(Locale.ROOT, "%d\n%.4f\n%d\n%.4f\n%d\n0.0\n", base, x, base + 10, y, base + 20);
	}
}
