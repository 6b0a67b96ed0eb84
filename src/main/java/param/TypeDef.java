/*
 * Keyed type holding TypeDefElement entries; getElement finds one of them by key.
 */
package param;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface TypeDef extends EObject {
	String getKey();
	EList<TypeDefElement> getTypedefelement();
	TypeDefElement getElement(String key);
}
