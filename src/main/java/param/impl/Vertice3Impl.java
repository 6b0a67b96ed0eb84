/*
 * Stores three float components r, g and b. Each setter writes back through the inherited set
 * under the same key that its getter reads.
 */
package param.impl;

import param.Vertice3;

public class Vertice3Impl extends ParamObjectImpl implements Vertice3 {
	public float getR() { return value("r"); }
	public float getG() { return value("g"); }
	public float getB() { return value("b"); }
	public void setR(float value) { set("r", value); }
	public void setG(float value) { set("g", value); }
	public void setB(float value) { set("b", value); }
}
