/*
 * Map entry pairing one MechanicDesign key with its Delimeter list.
 */
package param;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface DelimiterCreatorsEntry extends EObject {
	MechanicDesign getCreator();
	EList<Delimeter> getDelimiters();
}
