/*
 * Three axis constants, X, Y and Z, with no behavior.
 */
package dressing.model.types;

public enum ParentDirection {
	X, Y, Z 
	
}
