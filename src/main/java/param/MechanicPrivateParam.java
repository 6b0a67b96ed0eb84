/*
 * Read-only key and string value, typed by a TypeDef and one of its elements.
 */
package param;

import org.eclipse.emf.ecore.EObject;

public interface MechanicPrivateParam extends EObject {
	String getKey();
	String getValue();
	TypeDef getTypedef();
	TypeDefElement getTypedefelement();
}
