/*
 * A type-definition entry that exposes its key and its name, each read by key.
 */
package param.impl;

import param.TypeDefElement;

public class TypeDefElementImpl extends ParamObjectImpl implements TypeDefElement {
	public String getKey() { return value("key"); }
	public String getName() { return value("name"); }
}
