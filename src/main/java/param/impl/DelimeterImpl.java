/*
 * Gets and sets a delimeter's Axe enum value and its double position, each by feature name.
 */
package param.impl;

import param.Axe;
import param.Delimeter;

public class DelimeterImpl extends ParamObjectImpl implements Delimeter {
	public Axe getAxis() { return value("axis"); }
	public double getPosition() { return value("position"); }
	public void setAxis(Axe value) { set("axis", value); }
	public void setPosition(double value) { set("position", value); }
}
