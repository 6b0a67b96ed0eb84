/*
 * Reads the name attribute shared by Finition, Fournisseur_fabricant and Nature_panneaux.
 */
package param.impl;

import param.GestionElement;

public class GestionElementImpl extends ParamObjectImpl implements GestionElement {
	public String getName() { return value("name"); }
}
