// Stand-in for the maker's org.frs.debitage.engine.core.evalutor.GeomtericEngine: the script engines (Nashorn) of the formulas.
package org.frs.debitage.engine.core.evalutor;

import javax.script.ScriptEngine;

import org.openjdk.nashorn.api.scripting.NashornScriptEngineFactory;

public class GeomtericEngine {
	private static ScriptEngine engine;
	private static ScriptEngine logicalEngine;

	/** the engine evaluating the numeric expressions of the equations */
	public static synchronized ScriptEngine getEngine() {
		if (engine == null) {
			engine = new NashornScriptEngineFactory().getScriptEngine();
		}
		return engine;
	}

	/** the engine evaluating the conditions (exist, solid, when...) */
	public static synchronized ScriptEngine getLogicalEngine() {
		if (logicalEngine == null) {
			logicalEngine = new NashornScriptEngineFactory().getScriptEngine();
		}
		return logicalEngine;
	}
}
