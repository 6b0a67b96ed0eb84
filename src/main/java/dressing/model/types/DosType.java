/*
 * Two back kinds, DOSINTERIEUR and DOSEXTERIEUR, as plain constants.
 */
package dressing.model.types;

public enum DosType {
	 DOSINTERIEUR, DOSEXTERIEUR
}
