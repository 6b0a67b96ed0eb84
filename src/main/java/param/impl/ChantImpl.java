/*
 * Reads a chant's name and its two double attributes, epaisseur and prix, by feature name.
 */
package param.impl;

import param.Chant;

public class ChantImpl extends ParamObjectImpl implements Chant {
	public String getName() { return value("name"); }
	public double getEpaisseur() { return value("epaisseur"); }
	public double getPrix() { return value("prix"); }
}
