/*
 * Model object with no accessors of its own, set through Organisation.setUserStatus.
 */
package param;

import org.eclipse.emf.ecore.EObject;

public interface UserStatusGroup extends EObject {
}
