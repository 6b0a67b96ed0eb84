/*
 * Holds a categorie list of MechanicDesignGroup objects, each of which lists designs.
 */
package param;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface DesignClasse extends EObject {
	EList<MechanicDesignGroup> getCategorie();
}
