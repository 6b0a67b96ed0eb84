/*
 * Holds lists of MDFThickness, Fournisseur_fabricant, Finition and Nature_panneaux, plus one
 * PanelSizeGroup.
 */
package param;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface Gestion extends EObject {
	EList<MDFThickness> getMdfThicknesses();
	PanelSizeGroup getPanelsizes();
	EList<Fournisseur_fabricant> getFournisseurs();
	EList<Finition> getFinitions();
	EList<Nature_panneaux> getNatures();
}
