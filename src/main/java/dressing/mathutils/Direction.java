package dressing.mathutils;

/** The side of a wall that is selected (Wall.selectedSurface); the code names no side. */
public enum Direction {
}
