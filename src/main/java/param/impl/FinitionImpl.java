/*
 * Adds nothing of its own and gets its name getter from GestionElementImpl, its supertype.
 */
package param.impl;

import param.Finition;

public class FinitionImpl extends GestionElementImpl implements Finition {
}
