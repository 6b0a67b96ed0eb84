/*
 * For each of the four edges, reads a Chant and a boolean flag named after that edge. The chants
 * are references, not contained objects, so each one stays owned by whatever holds it.
 */
package param.impl;

import param.Chant;
import param.DesignElementChantGroup;

public class DesignElementChantGroupImpl extends ParamObjectImpl implements DesignElementChantGroup {
	public Chant getLeft() { return value("left"); }
	public Chant getRight() { return value("right"); }
	public Chant getTop() { return value("top"); }
	public Chant getBottom() { return value("bottom"); }
	public boolean isLeftExist() { return value("leftExist"); }
	public boolean isRightExist() { return value("rightExist"); }
	public boolean isTopExist() { return value("topExist"); }
	public boolean isBottomExist() { return value("bottomExist"); }
}
