/*
 * Implements QuincaillerieGroup, adding no members to those inherited from ParamObjectImpl.
 */
package param.impl;

import param.QuincaillerieGroup;

public class QuincaillerieGroupImpl extends ParamObjectImpl implements QuincaillerieGroup {
}
