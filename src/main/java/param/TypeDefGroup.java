/*
 * List of TypeDef, returned by ModelRoot.getCategorie for a library.
 */
package param;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface TypeDefGroup extends EObject {
	EList<TypeDef> getTypedef();
}
