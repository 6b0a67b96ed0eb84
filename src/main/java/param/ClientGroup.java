/*
 * Model object with no accessors of its own, set on an Organisation through setClients.
 */
package param;

import org.eclipse.emf.ecore.EObject;

public interface ClientGroup extends EObject {
}
