package param;

import java.util.Collection;
import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

/** Test helper: param objects built through the package's own factory. */
public final class Params {

	/** a new object of the param class named like type, with the given feature / value pairs */
	@SuppressWarnings("unchecked")
	public static <T extends EObject> T make(Class<T> type, Object... featuresAndValues) {
		EObject object = ParamFactory.eINSTANCE
				.create((EClass) ParamPackage.eINSTANCE.getEClassifier(type.getSimpleName()));
		for (int i = 0; i < featuresAndValues.length; i += 2) {
			EStructuralFeature feature = object.eClass().getEStructuralFeature((String) featuresAndValues[i]);
			// A many-valued feature gets the values added to its list, so its value must be a
			// Collection. A single-valued feature is set directly.
			if (feature.isMany())
				((List<Object>) object.eGet(feature)).addAll((Collection<?>) featuresAndValues[i + 1]);
			else
				object.eSet(feature, featuresAndValues[i + 1]);
		}
		return (T) object;
	}
}
