/*
 * Reads a head's int code, its disque and freize flags, its MachineSides value and its contained
 * Tool list. Primitive results are unboxed from the reflective values.
 */
package param.impl;

import org.eclipse.emf.common.util.EList;

import param.Tool;
import param.cam.MachineHead;
import param.cam.MachineSides;

public class MachineHeadImpl extends ParamObjectImpl implements MachineHead {
	public int getCode() { return value("code"); }
	public boolean isDisque() { return value("disque"); }
	public boolean isFreize() { return value("freize"); }
	public MachineSides getSides() { return value("sides"); }
	public EList<Tool> getTools() { return list("tools"); }
}
