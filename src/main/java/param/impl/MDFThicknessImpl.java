/*
 * Gets and sets an MDF thickness's name string and its double thickness, each by feature name.
 */
package param.impl;

import param.MDFThickness;

public class MDFThicknessImpl extends ParamObjectImpl implements MDFThickness {
	public String getName() { return value("name"); }
	public void setName(String value) { set("name", value); }
	public double getThickness() { return value("thickness"); }
	public void setThickness(double value) { set("thickness", value); }
}
