/*
 * Reads accessoire, nombreFix and standAlone by feature name through the inherited value helper,
 * one feature per getter.
 */
package param.impl;

import param.Accessoire;
import param.AccessoireInstance;

public class AccessoireInstanceImpl extends ParamObjectImpl implements AccessoireInstance {
	public Accessoire getAccessoire() { return value("accessoire"); }
	public int getNombreFix() { return value("nombreFix"); }
	public boolean isStandAlone() { return value("standAlone"); }
}
