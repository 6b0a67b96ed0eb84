/*
 * Three parent kinds, BANDE, PIECE and ACCESSOIRE, as plain constants.
 */
package dressing.model.types;

public enum ParentType {
	 BANDE, PIECE, ACCESSOIRE
}
