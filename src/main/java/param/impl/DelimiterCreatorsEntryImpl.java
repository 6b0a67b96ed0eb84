/*
 * Map entry from a creating MechanicDesign to the Delimeter objects it contains. getCreator and
 * getDelimiters read the key and value features by name.
 */
package param.impl;

import org.eclipse.emf.common.util.EList;

import param.Delimeter;
import param.DelimiterCreatorsEntry;
import param.MechanicDesign;

public class DelimiterCreatorsEntryImpl extends ParamMapEntryImpl<MechanicDesign, EList<Delimeter>> implements DelimiterCreatorsEntry {
	public MechanicDesign getCreator() { return value("creator"); }
	public EList<Delimeter> getDelimiters() { return list("delimiters"); }
}
