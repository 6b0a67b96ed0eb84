/*
 * A Cavity that is a UsinageNodeImpl, adding nothing of its own.
 */
package param.impl;

import param.Cavity;

public class CavityImpl extends UsinageNodeImpl implements Cavity {
}
