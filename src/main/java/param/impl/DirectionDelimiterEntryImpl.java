/*
 * Map entry from a Direction to one referenced Delimeter. The direction and delimiter accessors
 * reach the same features as getKey/setKey and getValue/setValue.
 */
package param.impl;

import param.Delimeter;
import param.Direction;
import param.DirectionDelimiterEntry;

public class DirectionDelimiterEntryImpl extends ParamMapEntryImpl<Direction, Delimeter> implements DirectionDelimiterEntry {
	public Direction getDirection() { return value("direction"); }
	public void setDirection(Direction value) { set("direction", value); }
	public Delimeter getDelimiter() { return value("delimiter"); }
	public void setDelimiter(Delimeter value) { set("delimiter", value); }
}
