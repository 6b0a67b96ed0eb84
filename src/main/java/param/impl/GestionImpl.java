/*
 * Reads a Gestion's four contained lists (MDFThickness, Fournisseur_fabricant, Finition and
 * Nature_panneaux) and its one contained PanelSizeGroup, each looked up by feature name.
 */
package param.impl;

import org.eclipse.emf.common.util.EList;

import param.Finition;
import param.Fournisseur_fabricant;
import param.Gestion;
import param.MDFThickness;
import param.Nature_panneaux;
import param.PanelSizeGroup;

public class GestionImpl extends ParamObjectImpl implements Gestion {
	public EList<MDFThickness> getMdfThicknesses() { return list("mdfThicknesses"); }
	/**
	 * Single-valued containment, so this returns the group itself, or null while it is unset,
	 * rather than a list.
	 */
	public PanelSizeGroup getPanelsizes() { return value("panelsizes"); }
	public EList<Fournisseur_fabricant> getFournisseurs() { return list("fournisseurs"); }
	public EList<Finition> getFinitions() { return list("finitions"); }
	public EList<Nature_panneaux> getNatures() { return list("natures"); }
}
