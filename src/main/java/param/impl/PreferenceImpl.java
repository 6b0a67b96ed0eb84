/*
 * Gives typed access to a preference's calculation engine preferences, which can be read and
 * written, and to its read-only machine configuration, each looked up by feature name.
 */
package param.impl;

import param.CalculEnginePref;
import param.Preference;
import param.cam.MachineConfig;

public class PreferenceImpl extends ParamObjectImpl implements Preference {
	public CalculEnginePref getCalculEnginePrefs() { return value("calculEnginePrefs"); }
	public void setCalculEnginePrefs(CalculEnginePref value) { set("calculEnginePrefs", value); }
	public MachineConfig getConfig() { return value("config"); }
}
