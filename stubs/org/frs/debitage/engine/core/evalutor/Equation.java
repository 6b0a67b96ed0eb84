// Stand-in for the maker's org.frs.debitage.engine.core.evalutor.Equation: a keyed expression whose @key@ references are other equations of its list.
package org.frs.debitage.engine.core.evalutor;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.script.ScriptException;

public class Equation {
	private static final Pattern REFERENCE = Pattern.compile("@[^@]+@");
	private final String key;
	private final String expression;
	private final List<Equation> system;
	private boolean evaluated;
	private boolean evaluating;

	/** key as "@name@"; system: the list the references of the expression are looked up in */
	public Equation(String key, String expression, List<Equation> system) {
		this.key = key;
		this.expression = expression;
		this.system = system;
	}

	public static Equation FIND_EQUATION(String key, List<Equation> equations) {
		for (Equation equation : equations) {
			if (equation.key.equals(key)) {
				return equation;
			}
		}
		return null;
	}

	public String getKey() {
		return key;
	}

	/** whether the last evaluation succeeded */
	public boolean isEvaluated() {
		return evaluated;
	}

	/** the value of the expression, its references evaluated in equations (in the equation's own list when null) */
	public double getEvaluation(List<Equation> equations) throws GeometricEngineException {
		if (evaluating) {
			throw new GeometricEngineException("circular reference to " + key);
		}
		List<Equation> system = equations != null ? equations : this.system;
		evaluated = false;
		evaluating = true;
		try {
			Matcher reference = REFERENCE.matcher(expression);
			StringBuilder script = new StringBuilder();
			while (reference.find()) {
				Equation equation = FIND_EQUATION(reference.group(), system);
				if (equation == null) {
					throw new GeometricEngineException(reference.group() + " not found to evaluate " + key);
				}
				reference.appendReplacement(script, "(" + equation.getEvaluation(system) + ")");
			}
			reference.appendTail(script);
			Object value = GeomtericEngine.getEngine().eval(script.toString());
			if (!(value instanceof Number)) {
				throw new GeometricEngineException(key + " = " + expression + " is not a number: " + value);
			}
			evaluated = true;
			return ((Number) value).doubleValue();
		} catch (ScriptException e) {
			throw new GeometricEngineException(key + " = " + expression + ": " + e.getMessage());
		} finally {
			evaluating = false;
		}
	}
}
