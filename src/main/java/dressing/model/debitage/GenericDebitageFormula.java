/*
 * Builds the equation list for cutting one child design object inside its parent, and decides
 * whether that child exists, using a script engine as the shared evaluation context. Both
 * filldebitagesequations variants first clear the logical engine's bindings. They then load the
 * parent's properties, and for Space3DFree children the child's properties, into that engine. Next
 * they collect equations from the parent's dimensions, the private and public parameters, the
 * child's system equations and the generic equations of the model element emf. Existence, solidity
 * and opposite-hole expressions are evaluated in that same context and written back into the child
 * map as EXIST, SOLID_EXPRESSION and HAS_OPPOSITE, and the logical engine's bindings are cleared
 * again in a finally block.
 */
package dressing.model.debitage;

import dressing.model.DesignException;
import dressing.model.DesignObject3D;
import dressing.model.Piece2D;
import dressing.model.Space3D;
import dressing.model.Space3DFree;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.script.Bindings;
import javax.script.ScriptContext;
import javax.script.ScriptEngine;
import javax.script.ScriptException;
import javax.script.SimpleBindings;

import org.frs.debitage.engine.core.evalutor.Couple;
import org.frs.debitage.engine.core.evalutor.Equation;
import org.frs.debitage.engine.core.evalutor.GeometricEngineException;
import org.frs.debitage.engine.core.evalutor.GeomtericEngine;

import param.Cavity;
import param.CondtionalEquation;
import param.MechanicDesign;
import param.MechanicDesignElment;
import param.MechanicPrivateParam;
import param.MechanicPublicParam;
import param.Rainure;
import param.UsinageNode;
import param.UsinageTrou;

/**
 * Holds the parameter lists and model element for the instance variant; the static variant takes
 * the same inputs as arguments instead.
 */
public class GenericDebitageFormula extends DebitageFormulas {
	/// Extended parameters

	List<MechanicPrivateParam> privateparams;
	List<MechanicPublicParam> publicparams;
	/**
	 * The runtime type of this model element (MechanicDesign, MechanicDesignElment, UsinageTrou,
	 * Rainure, Cavity or UsinageNode) selects which equation list and which expressions are read;
	 * any other type contributes only the child's system equations.
	 */
	Object emf;
	/**
	 * Captured once at class load and shared by all instances; each instance call clears its
	 * bindings at the start and again at the end, so values from one call do not carry into the
	 * next.
	 */
	protected static ScriptEngine logicalEngine = GeomtericEngine.getLogicalEngine();
	HashMap<String, String> exportlist;

	/**
	 * Leaves both parameter lists and emf null; the instance filldebitagesequations loops over
	 * both lists when the child exists, so they must be assigned before that call.
	 */
	public GenericDebitageFormula() {
		super();
	}

	public GenericDebitageFormula(List<MechanicPrivateParam> privateparams, List<MechanicPublicParam> publicparams,
			Object emf, HashMap<String, String> exportlist) {
		super();
		this.privateparams = privateparams;
		this.publicparams = publicparams;
		this.emf = emf;
		this.exportlist = exportlist;
	}

	/**
	 * Static counterpart that always collects the equations, then evaluates existence from emf, so
	 * the exist expression can read parameter values bound while collecting. Throws
	 * DesignException for a null child, a $ property whose script fails, or a script error in the
	 * exist or solid expression.
	 */
	public static void filldebitagesequations(DesignObject3D parent, DesignObject3D child, Object emf,
			List<MechanicPrivateParam> privateparams, List<MechanicPublicParam> publicparams,
			ArrayList<Equation> equations) throws DesignException {
		if (child == null) {
			throw new DesignException("Formule de debitage : child null");
		}
		// Resetting both scopes keeps properties of a previously processed object out of this
		// evaluation; a missing scope is replaced by empty SimpleBindings so the finally block has
		// something to clear.
		Bindings b = GeomtericEngine.getLogicalEngine().getContext().getBindings(ScriptContext.GLOBAL_SCOPE);
		Bindings c = GeomtericEngine.getLogicalEngine().getContext().getBindings(ScriptContext.ENGINE_SCOPE);
		if (b != null) {
			b.clear();

		} else {
			GeomtericEngine.getLogicalEngine().setBindings(new SimpleBindings(), ScriptContext.GLOBAL_SCOPE);

		}
		if (c != null) {
			c.clear();

		} else {
			GeomtericEngine.getLogicalEngine().setBindings(new SimpleBindings(), ScriptContext.ENGINE_SCOPE);

		}

		if (parent != null) {
			// The parent and child objects themselves go to both engines, while plain properties
			// below go only to the logical engine.
			GeomtericEngine.getLogicalEngine().put("PARENT", parent);
			GeomtericEngine.getLogicalEngine().put("CHILD", child);
			GeomtericEngine.getEngine().put("PARENT", parent);
			GeomtericEngine.getEngine().put("CHILD", child);
			for (Map.Entry<Object, Object> prop : parent.entrySet()) {
				// Keys starting with $ hold script source that is run in both engines; any other
				// key is bound by name in the logical engine and must be a String, or the cast
				// throws ClassCastException.
				if (prop.getKey().toString().startsWith("$")) {
					try {
						GeomtericEngine.getLogicalEngine().eval(parent.get(prop.getKey()).toString());
						GeomtericEngine.getEngine().eval(parent.get(prop.getKey()).toString());
					} catch (ScriptException e) {
						e.printStackTrace();
						throw new DesignException("La fonction " + prop.getKey().toString() + " cannot be evaluated");
					}
				} else {
					GeomtericEngine.getLogicalEngine().put((String) prop.getKey(), parent.get(prop.getKey()));
				}
			}

		}
		if (child != null) {
			// Only Space3DFree children add their own properties; they are bound after the
			// parent's, so a key present in both ends up with the child's value in ENGINE_SCOPE.
			if (child instanceof Space3DFree) {
				for (Map.Entry<Object, Object> prop : child.entrySet()) {
					if (prop.getKey().toString().startsWith("$")) {
						try {
							GeomtericEngine.getLogicalEngine().eval(child.get(prop.getKey()).toString());
							GeomtericEngine.getEngine().eval(child.get(prop.getKey()).toString());

						} catch (ScriptException e) {
							e.printStackTrace();
							throw new DesignException("La fonction " + prop.getKey().toString() + " cannot be evaluated");
						}
					} else {
						GeomtericEngine.getLogicalEngine().put((String) prop.getKey(), child.get(prop.getKey()));
					}
				}
			}
		}
		try {
			// Order is parent dimensions, private parameters, public parameters, then model
			// equations; the parameter steps also bind values in the logical engine, which the
			// when-expressions and the exist expression read afterwards.
			fillequationsfromparent(parent, equations);
			fillequationsfromprivateparam(equations, privateparams);
			fillequationsfrompublicparam(equations, publicparams);
			fillequationsfromemfmodel(child, equations, emf);

			boolean res = true;
			String existExpression = getExistExpression(emf);
			if (existExpression != null && !existExpression.isEmpty()) {
				// The expression must yield a Boolean for the unboxing cast; with no expression
				// the child counts as existing.
				res = (boolean) GeomtericEngine.getLogicalEngine().eval(existExpression);

			}

			if (emf instanceof MechanicDesignElment) {
				MechanicDesignElment element = (MechanicDesignElment) emf;

				String solidExpression = element.getSolidExpression();

				if (solidExpression != null && !solidExpression.isEmpty()) {
					boolean solid = (boolean) GeomtericEngine.getLogicalEngine().eval(solidExpression);
					child.put("SOLID_EXPRESSION", solid);
				} else {
					// Only MechanicDesignElment children receive SOLID_EXPRESSION, and without an
					// expression they default to solid.
					child.put("SOLID_EXPRESSION", true);
				}
			}

			child.put("EXIST", res);
			// Errors here are printed and reported as HAS_OPPOSITE false instead of failing the
			// call; when emf is not a UsinageTrou or has no expression, the key keeps whatever
			// value the child already held.
			try {
				if (emf instanceof UsinageTrou) {
					UsinageTrou elment = (UsinageTrou) emf;

					String haveOppositeExpression = elment.getHaveOppositeExpression();

					if (haveOppositeExpression != null && !haveOppositeExpression.isEmpty()) {
						boolean hasOpposite = (boolean) GeomtericEngine.getLogicalEngine()
								.eval(haveOppositeExpression);

						child.put("HAS_OPPOSITE", hasOpposite);

					}

				}

			} catch (Exception e) {
				e.printStackTrace();
				child.put("HAS_OPPOSITE", false);
			}

		} catch (ScriptException e) {
			// A script error in the exist or solid expression marks the child as absent before the
			// DesignException is thrown.
			e.printStackTrace();
			child.put("EXIST", false);
			throw new DesignException(" Existence expression cannot be evaluated "
					+ String.valueOf(child.get("EXIST_EXPRESSION")));

		} finally {
			// Runs on every outcome; only the logical engine is cleared, while PARENT, CHILD and $
			// scripts put into the geometric engine stay there.
			GeomtericEngine.getLogicalEngine().getContext().getBindings(ScriptContext.GLOBAL_SCOPE).clear();
			GeomtericEngine.getLogicalEngine().getContext().getBindings(ScriptContext.ENGINE_SCOPE).clear();
		}
	}

	/**
	 * Returns null for a missing or empty expression so callers test a single case; UsinageNode's
	 * value is returned as stored, so callers still check isEmpty. Any other type gives null,
	 * meaning the child exists.
	 */
	public static String getExistExpression(Object emf) {
		if (emf instanceof MechanicDesignElment) {
			MechanicDesignElment elment = (MechanicDesignElment) emf;
			if (elment.getExistexpression() == null || elment.getExistexpression().isEmpty()) {
				return null;
			} else {
				return elment.getExistexpression();
			}

		} else if (emf instanceof UsinageTrou) {
			UsinageTrou elment = (UsinageTrou) emf;
			if (elment.getExistexpression() == null || elment.getExistexpression().isEmpty()) {
				return null;
			} else {
				return elment.getExistexpression();
			}

		} else if (emf instanceof Rainure) {
			Rainure elment = (Rainure) emf;
			if (elment.getExistexpression() == null || elment.getExistexpression().isEmpty()) {
				return null;
			} else {
				return elment.getExistexpression();
			}

		} else if (emf instanceof Cavity) {
			Cavity elment = (Cavity) emf;

			if (elment.getExistexpression() == null || elment.getExistexpression().isEmpty()) {
				return null;
			} else {
				return elment.getExistexpression();
			}
		} else if (emf instanceof UsinageNode) {
			UsinageNode elment = (UsinageNode) emf;

			return elment.getExistexpression();
		}

		else {
			return null;
		}

	}

	/**
	 * Same sequence as the instance overload, but reads the system equations from the given child
	 * rather than from the inherited child field.
	 */
	private static void fillequationsfromemfmodel(DesignObject3D child, ArrayList<Equation> equations, Object emf)
			throws DesignException {
		fillequationsfromchildequations(equations, child.getSystemEquation(emf));
		if (emf instanceof MechanicDesign) {
			fillequationsfromgenericequations(equations, ((MechanicDesign) emf).getEquation());
		} else if (emf instanceof MechanicDesignElment) {
			fillequationsfromgenericequations(equations, ((MechanicDesignElment) emf).getEquation());
		} else if (emf instanceof UsinageTrou) {
			fillequationsfromgenericequations(equations, ((UsinageTrou) emf).getEquation());
		} else if (emf instanceof Rainure) {
			fillequationsfromgenericequations(equations, ((Rainure) emf).getEquation());
		}

		else if (emf instanceof Cavity) {
			fillequationsfromgenericequations(equations, ((Cavity) emf).getEquation());
		}
	}

	/**
	 * Instance variant: existence comes from the child's EXIST_EXPRESSION property, and equations
	 * are collected only when the child exists, so an absent child leaves the list unchanged.
	 */
	public void filldebitagesequations(DesignObject3D parent, DesignObject3D child, ArrayList<Equation> equations)
			throws DesignException {
		if (child == null) {
			throw new DesignException("Formule de debitage : child null");
		}
		// Must be set before fillequationsfromemfmodel, which reads the child field rather than
		// taking it as a parameter.
		this.parent = parent;
		this.child = child;
		// Unlike the static variant, a missing scope is not replaced here.
		Bindings b = logicalEngine.getContext().getBindings(ScriptContext.GLOBAL_SCOPE);
		Bindings c = logicalEngine.getContext().getBindings(ScriptContext.ENGINE_SCOPE);
		if (b != null) {
			b.clear();
		}
		if (c != null) {
			c.clear();
		}

		if (parent != null) {
			logicalEngine.put("PARENT", parent);
			logicalEngine.put("CHILD", child);
			for (Map.Entry<Object, Object> prop : parent.entrySet()) {
				if (prop.getKey().toString().startsWith("$")) {
					try {
						logicalEngine.eval(parent.get(prop.getKey()).toString());
						GeomtericEngine.getEngine().eval(parent.get(prop.getKey()).toString());

					} catch (ScriptException e) {
						e.printStackTrace();
						throw new DesignException("La fonction " + prop.getKey().toString() + " cannot be evaluated");
					}
				} else {
					logicalEngine.put((String) prop.getKey(), parent.get(prop.getKey()));
				}
			}

		}
		if (child != null) {
			if (child instanceof Space3DFree) {
				for (Map.Entry<Object, Object> prop : child.entrySet()) {
					if (prop.getKey().toString().startsWith("$")) {
						try {
							logicalEngine.eval(child.get(prop.getKey()).toString());
							GeomtericEngine.getEngine().eval(child.get(prop.getKey()).toString());
						} catch (ScriptException e) {
							e.printStackTrace();
							throw new DesignException("La fonction " + prop.getKey().toString() + " cannot be evaluated");
						}
					} else {
						logicalEngine.put((String) prop.getKey(), child.get(prop.getKey()));
					}
				}
			}
		}
		try {
			boolean res = true;
			// The exist expression sees parent and child properties but not the parameters, which
			// are bound only afterwards in the else branch.
			if (child.containsKey("EXIST_EXPRESSION")) {

				res = (boolean) logicalEngine.eval(child.get("EXIST_EXPRESSION").toString());

			}
			if (!res) {

				child.put("EXIST", false);

			} else {
				child.put("EXIST", true);

				fillequationsfromparent(parent, equations);
				fillequationsfromprivateparam(equations, privateparams);
				fillequationsfrompublicparam(equations, publicparams);
				fillequationsfromemfmodel(equations, emf);
			}
			try {
				// Read from the child map, not from emf; any failure, including a non-Boolean
				// result, sets HAS_OPPOSITE to false.
				if (child.containsKey("HAVE_OPPOSITE_EXPRESSION")) {
					boolean hasOpposite = (boolean) logicalEngine.eval(child.get("HAVE_OPPOSITE_EXPRESSION").toString());

					child.put("HAS_OPPOSITE", hasOpposite);

				}

			} catch (Exception e) {
				e.printStackTrace();
				child.put("HAS_OPPOSITE", false);
			}

		} catch (ScriptException e) {
			e.printStackTrace();
			child.put("EXIST", false);
			throw new DesignException(" Existence expression cannot be evaluated "
					+ child.get("EXIST_EXPRESSION").toString());

		} finally {
			// Clears the scope objects captured at the start; if they were null then, nothing is
			// cleared here.
			if (b != null) {
				b.clear();
			}
			if (c != null) {
				c.clear();
			}
		}
	}

	/*
	 * selon le debitage formula, on complete les equations par les equations
	 * generiques
	 */
	private void fillequationsfromemfmodel(ArrayList<Equation> equations, Object emf) throws DesignException {
		// System equations from the child are passed to ADDOrUpdateEquation first, and the
		// element's generic equations after them.
		fillequationsfromchildequations(equations, child.getSystemEquation(emf));
		if (emf instanceof MechanicDesign) {
			fillequationsfromgenericequations(equations, ((MechanicDesign) emf).getEquation());
		} else if (emf instanceof MechanicDesignElment) {
			fillequationsfromgenericequations(equations, ((MechanicDesignElment) emf).getEquation());
		} else if (emf instanceof UsinageTrou) {
			fillequationsfromgenericequations(equations, ((UsinageTrou) emf).getEquation());
		} else if (emf instanceof Rainure) {
			fillequationsfromgenericequations(equations, ((Rainure) emf).getEquation());
		}

		else if (emf instanceof Cavity) {
			fillequationsfromgenericequations(equations, ((Cavity) emf).getEquation());
		}
	}

	private static void fillequationsfromchildequations(ArrayList<Equation> equations, List<Couple> systemEquation) {
		for (Couple c : systemEquation) {
			if (c.getKey() == null || c.getKey().isEmpty() || c.getExpr() == null || c.getExpr().isEmpty()) {
				continue;
			}

			String tempkey = c.getKey().replace("@", "");

			ADDOrUpdateEquation("@" + tempkey + "@", c.getExpr(), "manual", equations);

		}

	}

	/**
	 * For each equation, conditional equations are tried in order, and the first whose
	 * when-expression evaluates true supplies the expression; the default expression is then
	 * ignored. Example: conditions whose when-expressions give false, then true, use the second
	 * one's expression. If none match, the default expression is used when both key and expression
	 * are non-empty. A script error aborts the remaining list with DesignException.
	 */
	public static void fillequationsfromgenericequations(ArrayList<Equation> equations, List<param.Equation> list)
			throws DesignException {
		for (param.Equation eq : list) {
			// the first conditional equation whose when-expression holds wins
			boolean foundexpression = false;
			String tempkey = null;
			if (!eq.getCondtionalequation().isEmpty()) {
				for (CondtionalEquation cond : eq.getCondtionalequation()) {

					// A condition with a null when-expression is skipped rather than treated as
					// true.
					if (cond.getWhenexpression() != null) {
						try {
							boolean res = (boolean) GeomtericEngine.getLogicalEngine()
									.eval(cond.getWhenexpression());

							if (res) {

								// A matching condition ends the search even when the equation has
								// no key, in which case nothing is added for it.
								if (eq.getKey() != null && !eq.getKey().isEmpty()) {
									tempkey = "@" + eq.getKey().replace("@", "") + "@";

									ADDOrUpdateEquation(tempkey, cond.getExpression(), "manual", equations);
								}
								foundexpression = true;
								break;

							}
						} catch (ScriptException e) {
							e.printStackTrace();
							foundexpression = false;
							throw new DesignException(" When expression cannot be evaluated " + cond.getWhenexpression());
						}
					}

				}

			}

			if (foundexpression) {
				continue;
			}
			if (eq.getKey() == null || eq.getKey().isEmpty()) {
				continue;
			}
			if (eq.getExpression() == null || eq.getExpression().isEmpty()) {
				continue;
			}
			tempkey = "@" + eq.getKey().replace("@", "") + "@";

			ADDOrUpdateEquation(tempkey, eq.getExpression(), "manual", equations);

		}
	}

	/**
	 * A parameter without a default value adds no equation; if it has both a typedef and a typedef
	 * element, that element's key is bound under the parameter name with @ removed and dots turned
	 * into underscores.
	 */
	protected static void fillequationsfrompublicparam(ArrayList<Equation> equations,
			List<MechanicPublicParam> publicparams) {
		for (MechanicPublicParam eq : publicparams) {
			if (eq.getKey() == null || eq.getKey().isEmpty()) {
				continue;
			}
			if (eq.getDefaultvalue() == null || eq.getDefaultvalue().isEmpty()) {
				if (eq.getTypedef() != null && eq.getTypedefelement() != null) {
					// if element is list
					String tempkey = eq.getKey().replace("@", "");
					tempkey = tempkey.replace('.', '_');
					GeomtericEngine.getLogicalEngine().put(tempkey, eq.getTypedefelement().getKey());
				}
				continue;
			}
			String tempkey = eq.getKey().replace("@", "");
			// Engine names use underscores and equation keys use dots. Example: key 'a_b' binds
			// a_b and adds '@a.b@'; key 'a.b' binds a_b and adds '@a.b@'; key 'x' binds x and adds
			// '@x@'.
			if (eq.getKey().contains("_") && (!eq.getKey().contains(".")))

			{
				GeomtericEngine.getLogicalEngine().put(tempkey, eq.getDefaultvalue());
				tempkey = tempkey.replace('_', '.');
			} else {
				GeomtericEngine.getLogicalEngine().put(tempkey.replace('.', '_'), eq.getDefaultvalue());

			}
			ADDOrUpdateEquation("@" + tempkey + "@", eq.getDefaultvalue(), "manual", equations);

		}
	}

	/**
	 * Same rules as the public parameters, using value instead of default value; it runs before
	 * them, so a public parameter with the same engine name is bound last.
	 */
	protected static void fillequationsfromprivateparam(ArrayList<Equation> equations,
			List<MechanicPrivateParam> privateparams) {
		for (MechanicPrivateParam eq : privateparams) {
			if (eq.getKey() == null || eq.getKey().isEmpty()) {
				continue;
			}
			if (eq.getValue() == null || eq.getValue().isEmpty()) {
				if (eq.getTypedef() != null && eq.getTypedefelement() != null) {
					// if element is list
					String tempkey = eq.getKey().replace("@", "");
					tempkey = tempkey.replace('.', '_');
					GeomtericEngine.getLogicalEngine().put(tempkey, eq.getTypedefelement().getKey());
				}
				continue;
			}
			String tempkey = eq.getKey().replace("@", "");

			if (eq.getKey().contains("_") && (!eq.getKey().contains(".")))

			{
				GeomtericEngine.getLogicalEngine().put(tempkey, eq.getValue());
				tempkey = tempkey.replace('_', '.');
			} else {
				GeomtericEngine.getLogicalEngine().put(tempkey.replace('.', '_'), eq.getValue());

			}

			ADDOrUpdateEquation("@" + tempkey + "@", eq.getValue(), "manual", equations);

		}
	}

	private void fillequationsfromparentprops(Object parent, ArrayList<Equation> equations) {
		if (parent == null || !(parent instanceof DesignObject3D))
			return;
		for (Map.Entry<Object, Object> prop : ((DesignObject3D) parent).entrySet()) {
			if (prop.getKey() == null || !prop.getKey().toString().startsWith("EXPORTED")) {
				continue;
			} else {
				ADDOrUpdateEquation("@" + prop.getKey().toString() + "@", "" + prop.getValue(), "manual", equations);
			}

		}
		if (child instanceof Space3DFree) {
			for (Equation equation : ((DesignObject3D) parent).getDebitage().getEquations()) {

				if (equation.isEvaluated() && !equation.getKey().startsWith("@MDP_")) {
					String s = equation.getKey();
					s = s.substring(1);
					s = "@MDP_" + s;
					try {
						ADDOrUpdateEquation(s, "" + equation.getEvaluation(null), "manual", equations);

					} catch (GeometricEngineException e) {
						e.printStackTrace();
					}

				}

			}
		}
	}

	protected static void fillequationsfromparent(Object parent, ArrayList<Equation> equations) {
		if (parent != null && parent instanceof Space3D) {
			Space3D space3d = (Space3D) parent;

			// totales
			ADDOrUpdateEquation("@Parent.l@", "" + space3d.getLongeurext(), "manual", equations);
			ADDOrUpdateEquation("@Parent.h@", "" + space3d.getHauteurext(), "manual", equations);
			ADDOrUpdateEquation("@Parent.p@", "" + space3d.getProfondeurext(), "manual", equations);
			// internes
			ADDOrUpdateEquation("@Parent.li@", "" + space3d.getLongeurint(), "manual", equations);
			ADDOrUpdateEquation("@Parent.hi@", "" + space3d.getHauteurint(), "manual", equations);
			ADDOrUpdateEquation("@Parent.pi@", "" + space3d.getProfondeurint(), "manual", equations);
			// Pos
			ADDOrUpdateEquation("@Parent.posx@", "" + space3d.getXpos(), "manual", equations);
			ADDOrUpdateEquation("@Parent.posy@", "" + space3d.getYpos(), "manual", equations);
			ADDOrUpdateEquation("@Parent.posz@", "" + space3d.getZpos(), "manual", equations);
			// epaisseurs
			ADDOrUpdateEquation("@Parent.epaisseurprincipale@", "" + space3d.getBasematerial().getEpaisseur(), "manual",
					equations);
			ADDOrUpdateEquation("@Parent.epaisseursecondaire@", "" + space3d.getBackmaterial().getEpaisseur(), "manual",
					equations);

		}
		if (parent != null && parent instanceof Piece2D) {
			Piece2D piece2d = (Piece2D) parent;
			// totales
			ADDOrUpdateEquation("@Parent.l@", "" + piece2d.getLongeurext(), "manual", equations);
			ADDOrUpdateEquation("@Parent.p@", "" + piece2d.getProfondeurext(), "manual", equations);
			ADDOrUpdateEquation("@Parent.h@", "" + piece2d.getHauteurext(), "manual", equations);

			// internes : mêmes valeurs que les externes pour les pièces 2D
			ADDOrUpdateEquation("@Parent.li@", "" + piece2d.getLongeurext(), "manual", equations);
			ADDOrUpdateEquation("@Parent.pi@", "" + piece2d.getProfondeurext(), "manual", equations);
			ADDOrUpdateEquation("@Parent.hi@", "" + piece2d.getHauteurext(), "manual", equations);

			// epaisseurs
			ADDOrUpdateEquation("@Parent.epaisseursecondaire@", "" + piece2d.getMaterial().getEpaisseur(), "manual",
					equations);
			ADDOrUpdateEquation("@Parent.epaisseurprincipale@", "" + piece2d.getMaterial().getEpaisseur(), "manual",
					equations);

			// Pos:

			ADDOrUpdateEquation("@Parent.posx@", "" + piece2d.getXpos(), "manual", equations);
			ADDOrUpdateEquation("@Parent.posy@", "" + piece2d.getYpos(), "manual", equations);
			ADDOrUpdateEquation("@Parent.posz@", "" + piece2d.getZpos(), "manual", equations);

		}
	}

}
