/*
 * Implements UserStatusGroup, adding no members to those inherited from ParamObjectImpl.
 */
package param.impl;

import param.UserStatusGroup;

public class UserStatusGroupImpl extends ParamObjectImpl implements UserStatusGroup {
}
