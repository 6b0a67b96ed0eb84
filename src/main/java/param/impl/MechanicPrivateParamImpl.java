/*
 * Reads a private parameter's key and value strings and its TypeDef and TypeDefElement references,
 * which point at objects contained elsewhere.
 */
package param.impl;

import param.MechanicPrivateParam;
import param.TypeDef;
import param.TypeDefElement;

public class MechanicPrivateParamImpl extends ParamObjectImpl implements MechanicPrivateParam {
	public String getKey() { return value("key"); }
	public String getValue() { return value("value"); }
	public TypeDef getTypedef() { return value("typedef"); }
	public TypeDefElement getTypedefelement() { return value("typedefelement"); }
}
