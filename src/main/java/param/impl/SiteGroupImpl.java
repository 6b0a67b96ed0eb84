/*
 * Implements SiteGroup, adding no members to those inherited from ParamObjectImpl.
 */
package param.impl;

import param.SiteGroup;

public class SiteGroupImpl extends ParamObjectImpl implements SiteGroup {
}
