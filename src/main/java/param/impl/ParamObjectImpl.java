/*
 * Gives every param implementation name-based storage: subclasses call value, list and set with a
 * feature name, and the EClass comes from ParamPackage.
 */
package param.impl;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

import param.ParamPackage;

/** Base of the param implementations: the EClass is the one named like the interface, every feature is kept reflectively. */
public abstract class ParamObjectImpl extends MinimalEObjectImpl.Container {
	/**
	 * Caches one EClass per implementation class. ChantImpl loses only its trailing Impl, so the
	 * lookup uses Chant.
	 */
	private static final ClassValue<EClass> ECLASSES = new ClassValue<EClass>() {
		@Override
		protected EClass computeValue(Class<?> type) {
			return (EClass) ParamPackage.eINSTANCE.getEClassifier(type.getSimpleName().replaceFirst("Impl$", ""));
		}
	};

	@Override
	protected EClass eStaticClass() {
		return ECLASSES.get(getClass());
	}

	@Override
	protected int eStaticFeatureCount() {
		// With zero static features, every feature ID counts as dynamic, so MinimalEObjectImpl
		// keeps all the values in its settings rather than in Java fields.
		return 0;
	}

	@Override
	public int eDerivedStructuralFeatureID(EStructuralFeature feature) {
		return eClass().getFeatureID(feature);
	}

	@SuppressWarnings("unchecked")
	protected <T> T value(String feature) {
		// T is inferred by the caller, so a value of another type fails with ClassCastException at
		// the call site, and primitive getters unbox the result.
		return (T) eGet(eClass().getEStructuralFeature(feature));
	}

	protected <T> EList<T> list(String feature) {
		return value(feature);
	}

	protected void set(String feature, Object value) {
		eSet(eClass().getEStructuralFeature(feature), value);
	}
}
