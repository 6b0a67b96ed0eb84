/*
 * A read-only view of one quincaillerie instance: the Quincaillerie it refers to, its name and its
 * int nombreFix, each read by key.
 */
package param.impl;

import param.Quincaillerie;
import param.QuincaillerieInstance;

public class QuincaillerieInstanceImpl extends ParamObjectImpl implements QuincaillerieInstance {
	public Quincaillerie getQuincaillerie() { return value("quincaillerie"); }
	public String getName() { return value("name"); }
	public int getNombreFix() { return value("nombreFix"); }
}
