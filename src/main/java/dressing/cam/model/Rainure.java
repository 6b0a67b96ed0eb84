package dressing.cam.model;

import dressing.model.DesignObject3D;

/** A groove machined in a piece, along its longest size. */
public class Rainure extends Usinage {

	public double getRainureLength() {
		// The largest of the three outer sizes, e.g. 600 × 8 × 10 gives 600.
		return Math.max(Math.max(getLongeurext(), getHauteurext()), getProfondeurext());
	}

	@Override
	public DesignObject3D clone() {
		Rainure rainure = new Rainure();
		try {
			copy(rainure);
		} catch (Exception e) {
			// clone() declares no checked exceptions, so copy failures are rethrown unchecked.
			throw new IllegalStateException(e);
		}
		return rainure;
	}
}
