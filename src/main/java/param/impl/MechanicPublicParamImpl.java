/*
 * Exposes a public parameter's key, userlabel and defaultvalue strings, its changeable flag, and
 * TypeDef and TypeDefElement cross-references. Only defaultvalue, changeable and typedefelement
 * have setters.
 */
package param.impl;

import param.MechanicPublicParam;
import param.TypeDef;
import param.TypeDefElement;

public class MechanicPublicParamImpl extends ParamObjectImpl implements MechanicPublicParam {
	public String getKey() { return value("key"); }
	public String getUserlabel() { return value("userlabel"); }
	public String getDefaultvalue() { return value("defaultvalue"); }
	public void setDefaultvalue(String value) { set("defaultvalue", value); }
	public boolean isChangeable() { return value("changeable"); }
	public void setChangeable(boolean value) { set("changeable", value); }
	public TypeDef getTypedef() { return value("typedef"); }
	public TypeDefElement getTypedefelement() { return value("typedefelement"); }
	/**
	 * Stores a cross-reference only, so the TypeDefElement stays in the TypeDef that contains it.
	 */
	public void setTypedefelement(TypeDefElement value) { set("typedefelement", value); }
}
