/*
 * Implements UserGroup, adding no members to those inherited from ParamObjectImpl.
 */
package param.impl;

import param.UserGroup;

public class UserGroupImpl extends ParamObjectImpl implements UserGroup {
}
