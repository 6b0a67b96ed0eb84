/*
 * Model object with no accessors of its own; Application holds one through getAccesoires.
 */
package param;

import org.eclipse.emf.ecore.EObject;

public interface AccessoireGroup extends EObject {
}
