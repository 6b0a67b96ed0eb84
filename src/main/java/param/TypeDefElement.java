/*
 * One TypeDef entry, identified by a key and carrying a name.
 */
package param;

import org.eclipse.emf.ecore.EObject;

public interface TypeDefElement extends EObject {
	String getKey();
	String getName();
}
