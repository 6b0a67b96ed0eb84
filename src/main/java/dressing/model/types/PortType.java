package dressing.model.types;

/** Opening side of a door (the door pieces PORTE_GAUCHE, PORTE_DROITE, PORTE_HAUT, PORTE_BAS) */
public enum PortType {
	GAUCHE, DROITE, HAUT, BAS
}
