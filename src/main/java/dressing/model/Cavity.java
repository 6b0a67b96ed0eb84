package dressing.model;

import dressing.cam.model.Usinage;

/** A pocket machined in a piece. */
public class Cavity extends Usinage {

	@Override
	public DesignObject3D clone() {
		Cavity cavity = new Cavity();
		try {
			copy(cavity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cavity;
	}
}
