// Stand-in for the maker's org.frs.debitage.cam.graphunit.PolyLineDXFEntity: a DXF POLYLINE entity with its VERTEXes.
package org.frs.debitage.cam.graphunit;

import java.util.ArrayList;
import java.util.List;

import org.frs.debitage.cam.dxf.model.Rotationangle;

public class PolyLineDXFEntity {
	private final boolean closed;
	private final List<PointDXF> vertices = new ArrayList<>();

	public PolyLineDXFEntity(boolean closed) {
		this.closed = closed;
	}

	public void addVertices(PointDXF vertex) {
		vertices.add(vertex);
	}

	public List<PointDXF> getVertices() {
		return vertices;
	}

	/** the POLYLINE text, its vertices rotated by the angle about the origin */
	public String getDXFEntity(Rotationangle angle) {
		StringBuilder s = new StringBuilder("0\nPOLYLINE\n8\n0\n66\n1\n10\n0.0\n20\n0.0\n30\n0.0\n70\n" + (closed ? 1 : 0) + "\n");
		for (PointDXF vertex : vertices) {
			s.append("0\nVERTEX\n8\n0\n").append(vertex.rotated(angle).groupCodes(10));
		}
		return s.append("0\nSEQEND\n8\n0\n").toString();
	}
}
