package tech.dranevik.j3d;

import tech.dranevik.solids.Solide3D;

/** A box of a front drawing: the solid (a space or a piece) it shows. */
public class BoxDraw {
	private final Solide3D solid;

	public BoxDraw(Solide3D solid) {
		this.solid = solid;
	}

	public Solide3D getSolid() {
		return solid;
	}
}
