/*
 * Map entry from a MechanicDesign key to its contained DirectionDelimiterMap, with only the
 * inherited key and value accessors.
 */
package param.impl;

import param.DesignsReferencesEntry;
import param.DirectionDelimiterMap;
import param.MechanicDesign;

public class DesignsReferencesEntryImpl extends ParamMapEntryImpl<MechanicDesign, DirectionDelimiterMap> implements DesignsReferencesEntry {
}
