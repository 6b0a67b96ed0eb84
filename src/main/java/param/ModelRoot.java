/*
 * One library from Application.getLibraries, holding design classes, a typedef group, chants,
 * materials and material types, all read-only here.
 */
package param;

import org.eclipse.emf.ecore.EObject;

public interface ModelRoot extends EObject {
	DesignClasseGroup getClasses();
	TypeDefGroup getCategorie();
	ChantGroup getChantgroup();
	MaterialGroup getMaterialgroup();
	MaterialTypeGroup getMaterialType();
}
