/*
 * Model object with no accessors of its own, set through Organisation.setSites.
 */
package param;

import org.eclipse.emf.ecore.EObject;

public interface SiteGroup extends EObject {
}
