// Stand-in for the maker's org.frs.debitage.cam.graphunit.PCircleDXFEntity2: a DXF CIRCLE entity.
package org.frs.debitage.cam.graphunit;

import java.util.Locale;

import org.frs.debitage.cam.dxf.model.Rotationangle;

public class PCircleDXFEntity2 {
	private final PointDXF centre;
	private final double radius;

	public PCircleDXFEntity2(PointDXF centre, double radius) {
		this.centre = centre;
		this.radius = radius;
	}

	public String getDXFLineEntetity() {
		return getDXFLineEntetityCircle(Rotationangle.angleRotation0);
	}

	/** the CIRCLE text, its centre rotated by the angle about the origin */
	public String getDXFLineEntetityCircle(Rotationangle angle) {
		return "0\nCIRCLE\n8\n0\n" + centre.rotated(angle).groupCodes(10) + String.format(Locale.ROOT, "40\n%.4f\n", radius);
	}
}
