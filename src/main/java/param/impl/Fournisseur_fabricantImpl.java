/*
 * Adds nothing, and getName comes from GestionElementImpl, which matches the EClass supertype.
 */
package param.impl;

import param.Fournisseur_fabricant;

public class Fournisseur_fabricantImpl extends GestionElementImpl implements Fournisseur_fabricant {
}
