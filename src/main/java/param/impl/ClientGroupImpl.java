/*
 * Adds no accessors, and the ClientGroup EClass it resolves to declares no features.
 */
package param.impl;

import param.ClientGroup;

public class ClientGroupImpl extends ParamObjectImpl implements ClientGroup {
}
