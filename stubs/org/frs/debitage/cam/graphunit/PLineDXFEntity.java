// Stand-in for the maker's org.frs.debitage.cam.graphunit.PLineDXFEntity: a DXF LINE entity.
package org.frs.debitage.cam.graphunit;

public class PLineDXFEntity {
	public PointDXF Satrtpoint;
	public PointDXF EndPoint;

	public PLineDXFEntity(PointDXF start, PointDXF end) {
		Satrtpoint = start;
		EndPoint = end;
	}

	public String getDXFLineEntetity() {
		return "0\nLINE\n8\n0\n" + Satrtpoint.groupCodes(10) + EndPoint.groupCodes(11);
	}

	public String generateDXFLine() {
		return getDXFLineEntetity();
	}
}
