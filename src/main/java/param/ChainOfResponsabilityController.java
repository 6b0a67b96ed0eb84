/*
 * Four maps: Axe to delimiters, design to delimiters, delimiter to designs, and design to a
 * DirectionDelimiterMap.
 */
package param;

import org.eclipse.emf.ecore.EObject;

public interface ChainOfResponsabilityController extends EObject {
	AxisDelimitersMap getAxisDelimiters();
	DelimiterCreatorsMap getDelimiterCreators();
	DelimiterConstraintsMap getDelimiterContraints();
	DesignsReferencesMap getDesignsReferences();
}
