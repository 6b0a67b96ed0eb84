/*
 * Map from MechanicDesign keys to DirectionDelimiterMap values, using only the inherited map
 * operations.
 */
package param.impl;

import param.DesignsReferencesEntry;
import param.DesignsReferencesMap;
import param.DirectionDelimiterMap;
import param.MechanicDesign;

public class DesignsReferencesMapImpl extends ParamMapImpl<MechanicDesign, DirectionDelimiterMap, DesignsReferencesEntry> implements DesignsReferencesMap {
}
