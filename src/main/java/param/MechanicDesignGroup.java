/*
 * Holds a list of MechanicDesign objects; DesignClasse lists these groups.
 */
package param;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface MechanicDesignGroup extends EObject {
	EList<MechanicDesign> getMechanicdesign();
}
