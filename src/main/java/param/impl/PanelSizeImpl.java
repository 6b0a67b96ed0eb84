/*
 * Reads a panel size's name string and its double width and height, each by feature name.
 */
package param.impl;

import param.PanelSize;

public class PanelSizeImpl extends ParamObjectImpl implements PanelSize {
	public String getName() { return value("name"); }
	public double getWidth() { return value("width"); }
	public double getHeight() { return value("height"); }
}
