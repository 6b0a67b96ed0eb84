// Stand-in for the maker's org.frs.debitage.engine.core.evalutor.GeometricEngineException: a formula that cannot be evaluated.
package org.frs.debitage.engine.core.evalutor;

public class GeometricEngineException extends Exception {
	private static final long serialVersionUID = 1L;

	public GeometricEngineException(String message) {
		super(message);
	}
}
