/*
 * Holds three intervals, one per axis, bounding a box region; the no-argument constructor leaves
 * all three null.
 */
package dressing.model;

public class Plan3D {
	protected Intervale xinter, yinter, zinter;

	public Plan3D() {
	}

	public Plan3D(Intervale xinter, Intervale yinter, Intervale zinter) {
		this.xinter = xinter;
		this.yinter = yinter;
		this.zinter = zinter;
	}

	public Intervale getXinter() {
		return xinter;
	}

	public Intervale getYinter() {
		return yinter;
	}

	public Intervale getZinter() {
		return zinter;
	}
}
