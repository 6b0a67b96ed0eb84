/*
 * Extends the machining node with x, y, z, diameter, profondeur, their opposite counterparts and
 * haveOppositeExpression. All of these are typed as String, so callers get expression text rather
 * than numbers. Only getDirection returns a typed value, a Direction.
 */
package param.impl;

import param.Direction;
import param.UsinageTrou;

public class UsinageTrouImpl extends UsinageNodeImpl implements UsinageTrou {
	public String getX() { return value("x"); }
	public String getY() { return value("y"); }
	public String getZ() { return value("z"); }
	public String getDiameter() { return value("diameter"); }
	public String getProfondeur() { return value("profondeur"); }
	public String getOppositeProfondeur() { return value("oppositeProfondeur"); }
	public String getOppositeDiameter() { return value("oppositeDiameter"); }
	public String getHaveOppositeExpression() { return value("haveOppositeExpression"); }
	public Direction getDirection() { return value("direction"); }
}
