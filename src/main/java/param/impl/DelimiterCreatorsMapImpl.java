/*
 * Map from MechanicDesign creators to their Delimeter lists, using only the inherited map
 * operations.
 */
package param.impl;

import org.eclipse.emf.common.util.EList;

import param.Delimeter;
import param.DelimiterCreatorsEntry;
import param.DelimiterCreatorsMap;
import param.MechanicDesign;

public class DelimiterCreatorsMapImpl extends ParamMapImpl<MechanicDesign, EList<Delimeter>, DelimiterCreatorsEntry> implements DelimiterCreatorsMap {
}
