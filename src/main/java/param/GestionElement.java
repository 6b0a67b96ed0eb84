/*
 * Named model object whose only accessor is getName.
 */
package param;

import org.eclipse.emf.ecore.EObject;

public interface GestionElement extends EObject {
	String getName();
}
