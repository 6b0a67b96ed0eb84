/*
 * Returns its four maps through holder. When a feature is still unset, holder creates a map of the
 * reference's declared type and stores it, so callers need not create one first, and later calls
 * find it set and skip creation.
 */
package param.impl;

import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.util.EcoreUtil;

import param.AxisDelimitersMap;
import param.ChainOfResponsabilityController;
import param.DelimiterConstraintsMap;
import param.DelimiterCreatorsMap;
import param.DesignsReferencesMap;

public class ChainOfResponsabilityControllerImpl extends ParamObjectImpl implements ChainOfResponsabilityController {

	public AxisDelimitersMap getAxisDelimiters() {
		return holder("axisDelimiters");
	}

	public DelimiterCreatorsMap getDelimiterCreators() {
		return holder("delimiterCreators");
	}

	public DelimiterConstraintsMap getDelimiterContraints() {
		return holder("delimiterContraints");
	}

	public DesignsReferencesMap getDesignsReferences() {
		return holder("designsReferences");
	}

	/** The maps are created on first use. */
	private <T> T holder(String feature) {
		// Looks up the feature by name and casts it, so each name passed in must be a reference of
		// this class.
		EReference reference = (EReference) eClass().getEStructuralFeature(feature);
		if (eGet(reference) == null)
			eSet(reference, EcoreUtil.create(reference.getEReferenceType()));
		return value(feature);
	}
}
