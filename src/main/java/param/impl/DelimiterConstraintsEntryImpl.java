/*
 * Map entry from a Delimeter key to a list of MechanicDesign references. setDelimiter and
 * getDelimieterContraints reach the same features as setKey and getValue.
 */
package param.impl;

import org.eclipse.emf.common.util.EList;

import param.Delimeter;
import param.DelimiterConstraintsEntry;
import param.MechanicDesign;

public class DelimiterConstraintsEntryImpl extends ParamMapEntryImpl<Delimeter, EList<MechanicDesign>> implements DelimiterConstraintsEntry {
	public void setDelimiter(Delimeter value) { set("delimiter", value); }
	public EList<MechanicDesign> getDelimieterContraints() { return list("delimieterContraints"); }
}
