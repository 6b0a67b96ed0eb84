package dressing.model.types;

/** The plane a panel lies in: HORIZONTAL is thin along Y, VERTICAL along X, PROUFOUND along Z. */
public enum Orientation {
	HORIZONTAL, VERTICAL, PROUFOUND
}
