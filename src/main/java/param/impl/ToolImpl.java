/*
 * Read-only tool values: an integer code and feed, and the cutter diameter as a double.
 */
package param.impl;

import param.Tool;

public class ToolImpl extends ParamObjectImpl implements Tool {
	public int getCode() { return value("code"); }
	public int getFeed() { return value("feed"); }
	public double getCutterDiameter() { return value("cutterDiameter"); }
}
