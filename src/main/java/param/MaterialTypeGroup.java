/*
 * EMF object holding a list of MaterialType, exposed as an EList.
 */
package param;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface MaterialTypeGroup extends EObject {
	EList<MaterialType> getMaterialTypes();
}
