/*
 * Cam configuration reached from Preference.getConfig, wrapping one Engine.
 */
package param.cam;

import org.eclipse.emf.ecore.EObject;

public interface MachineConfig extends EObject {
	Engine getEngine();
}
