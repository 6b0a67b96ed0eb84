package param.impl;

import org.eclipse.emf.common.util.EList;

import param.Gestion;
import param.MDFThickness;
import param.PanelSizeGroup;

public class GestionImpl extends ParamObjectImpl implements Gestion {
	public EList<MDFThickness> getMdfThicknesses() { return list("mdfThicknesses"); }
	public PanelSizeGroup getPanelsizes() { return value("panelsizes"); }
}
