/*
 * Map from Direction enum keys to Delimeter references, using only the inherited map operations.
 */
package param.impl;

import param.Delimeter;
import param.Direction;
import param.DirectionDelimiterEntry;
import param.DirectionDelimiterMap;

public class DirectionDelimiterMapImpl extends ParamMapImpl<Direction, Delimeter, DirectionDelimiterEntry> implements DirectionDelimiterMap {
}
