/*
 * Model object with no accessors of its own, set through Organisation.setUsers.
 */
package param;

import org.eclipse.emf.ecore.EObject;

public interface UserGroup extends EObject {
}
