package melrorio.quotation;

import dressing.mathutils.Edge;

/** A dimension line of the 2D plan along an edge, with its text */
public class Quotation {
	private final Edge edge;
	private final String text;

	public Quotation(Edge edge, String text) {
		this.edge = edge;
		this.text = text;
	}

	public String getText() {
		return text;
	}

	public float getLength() {
		return edge.getLength();
	}
}
