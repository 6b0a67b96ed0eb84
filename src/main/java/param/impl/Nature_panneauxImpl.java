/*
 * Adds nothing of its own, and name comes from GestionElementImpl's getter.
 */
package param.impl;

import param.Nature_panneaux;

public class Nature_panneauxImpl extends GestionElementImpl implements Nature_panneaux {
}
