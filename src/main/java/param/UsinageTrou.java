/*
 * A usinage node whose coordinates, diameters, depths and opposite flag are Strings; only the
 * direction is typed.
 */
package param;

public interface UsinageTrou extends UsinageNode {
	String getX();
	String getY();
	String getZ();
	String getDiameter();
	String getProfondeur();
	String getOppositeProfondeur();
	String getOppositeDiameter();
	String getHaveOppositeExpression();
	Direction getDirection();
}
