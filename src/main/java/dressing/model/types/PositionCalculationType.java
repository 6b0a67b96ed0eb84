/*
 * Three ways to compute a position, POURCENT, PROPORTIONAL and FIX, with no behavior.
 */
package dressing.model.types;

public enum PositionCalculationType {
	
	 POURCENT,
	 PROPORTIONAL,
	 FIX
	
	
}
