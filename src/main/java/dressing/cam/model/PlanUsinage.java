package dressing.cam.model;

/** The six faces of a piece that can be machined. */
public enum PlanUsinage {
	FRONT, BACK, LEFT, RIGHT, TOP, DOWN
}
