// Stand-in for the maker's org.frs.debitage.engine.core.evalutor.Couple: a key and the expression giving its value.
package org.frs.debitage.engine.core.evalutor;

public class Couple {
	private final String key;
	private final String expr;

	public Couple(String key, String expr) {
		this.key = key;
		this.expr = expr;
	}

	public String getKey() {
		return key;
	}

	public String getExpr() {
		return expr;
	}
}
