/*
 * Reads an engine's contained MachineHead list, its non-contained rainurePreferredHead reference
 * and the allowRainureWithFreize flag.
 */
package param.impl;

import org.eclipse.emf.common.util.EList;

import param.cam.Engine;
import param.cam.MachineHead;

public class EngineImpl extends ParamObjectImpl implements Engine {
	public EList<MachineHead> getHeads() { return list("heads"); }
	public MachineHead getRainurePreferredHead() { return value("rainurePreferredHead"); }
	public boolean isAllowRainureWithFreize() { return value("allowRainureWithFreize"); }
}
