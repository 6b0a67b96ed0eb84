/*
 * Empty AccessoireGroup implementation that relies wholly on ParamObjectImpl.
 */
package param.impl;

import param.AccessoireGroup;

public class AccessoireGroupImpl extends ParamObjectImpl implements AccessoireGroup {
}
