package dressing.model;

/** A cabinet's carcass; errorexist tells that its design could not be built as asked */
public class Caisson extends Space3D {
	/**
	 * False for a new carcass.
	 */
	private boolean errorexist;

	public boolean isErrorexist() {
		return errorexist;
	}
}
