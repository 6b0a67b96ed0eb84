/*
 * Model object with no accessors of its own, set through Application.setParametersgroups.
 */
package param;

import org.eclipse.emf.ecore.EObject;

public interface ParametersGroups extends EObject {
}
