package melrorio.quotation;

import dressing.mathutils.Edge;

/** A dimension line of the 2D plan along an edge (its text is not kept: nothing reads it) */
public class Quotation {
	private final Edge edge;

	public Quotation(Edge edge, String text) {
		this.edge = edge;
	}

	public float getLength() {
		return edge.getLength();
	}
}
