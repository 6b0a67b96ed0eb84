/*
 * Preferences holding a settable CalculEnginePref and a read-only cam MachineConfig.
 */
package param;

import org.eclipse.emf.ecore.EObject;

import param.cam.MachineConfig;

public interface Preference extends EObject {
	CalculEnginePref getCalculEnginePrefs();
	void setCalculEnginePrefs(CalculEnginePref value);
	MachineConfig getConfig();
}
