/*
 * Eight positions: the four corners and the four edge midpoints.
 */
package dressing.model.types;

public enum PoigneePosition {
	TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT, TOP_MIDDLE, BOTTOM_MIDDLE, LEFT_MIDDLE, RIGHT_MIDDLE
}
