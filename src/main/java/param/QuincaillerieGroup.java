/*
 * Model object with no accessors of its own, held by Application.getQuincailleries.
 */
package param;

import org.eclipse.emf.ecore.EObject;

public interface QuincaillerieGroup extends EObject {
}
