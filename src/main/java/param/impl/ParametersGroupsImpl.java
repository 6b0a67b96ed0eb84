/*
 * Implements ParametersGroups, adding no members to those inherited from ParamObjectImpl.
 */
package param.impl;

import param.ParametersGroups;

public class ParametersGroupsImpl extends ParamObjectImpl implements ParametersGroups {
}
