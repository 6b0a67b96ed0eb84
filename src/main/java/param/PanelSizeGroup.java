/*
 * List of PanelSize entries, reached through Gestion.getPanelsizes.
 */
package param;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface PanelSizeGroup extends EObject {
	EList<PanelSize> getPanelSizes();
}
