/*
 * ParamMapEntryImpl typed as an Axe key with a Delimeter EList value; setAxis and getDelimiters
 * are bound to the axis and delimiters features.
 */
package param.impl;

import org.eclipse.emf.common.util.EList;

import param.Axe;
import param.AxisDelimitersEntry;
import param.Delimeter;

public class AxisDelimitersEntryImpl extends ParamMapEntryImpl<Axe, EList<Delimeter>> implements AxisDelimitersEntry {
	public void setAxis(Axe value) { set("axis", value); }
	public EList<Delimeter> getDelimiters() { return list("delimiters"); }
}
