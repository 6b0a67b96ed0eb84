/*
 * Returns the single Engine that this configuration contains.
 */
package param.impl;

import param.cam.Engine;
import param.cam.MachineConfig;

public class MachineConfigImpl extends ParamObjectImpl implements MachineConfig {
	public Engine getEngine() { return value("engine"); }
}
