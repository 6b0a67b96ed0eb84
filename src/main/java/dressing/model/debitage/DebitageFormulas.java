package dressing.model.debitage;

import java.util.ArrayList;

import dressing.model.DesignException;
import dressing.model.DesignObject3D;

import org.frs.debitage.engine.core.evalutor.Equation;

/** The cut formulas of an element: the equations giving its sizes and position from its parent and parameters. */
public abstract class DebitageFormulas {
	protected DesignObject3D parent, child;
	private final ArrayList<Equation> equations = new ArrayList<>();

	public ArrayList<Equation> getEquations() {
		return equations;
	}

	/** fills equations for child, placed in parent */
	public abstract void filldebitagesequations(DesignObject3D parent, DesignObject3D child,
			ArrayList<Equation> equations) throws DesignException;

	/** adds the equation key = expression to equations, or replaces the expression of the one with that key */
	public static void ADDOrUpdateEquation(String key, String expression, String type, ArrayList<Equation> equations) {
		Equation equation = new Equation(key, expression, equations);
		Equation old = Equation.FIND_EQUATION(key, equations);
		if (old == null)
			equations.add(equation);
		else
			equations.set(equations.indexOf(old), equation);
	}
}
