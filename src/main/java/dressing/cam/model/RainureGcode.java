package dressing.cam.model;

import com.badlogic.gdx.math.Vector3;

import param.cam.MachineHead;

/** A groove as the machine cuts it: a straight pass from start to end, of a width and depth. */
public class RainureGcode {
	private final Vector3 start;
	private Vector3 end;
	private final float width, depth;
	private param.Tool tool;
	private MachineHead head;

	public RainureGcode(Vector3 start, Vector3 end, float width, float depth) {
		this.start = start;
		this.end = end;
		this.width = width;
		this.depth = depth;
	}

	/** a pass of tool on head: as wide as the cutter, as deep as start is above end */
	public RainureGcode(param.Tool tool, MachineHead head, Vector3 start, Vector3 end) {
		this(start, end, tool == null ? 0 : (float) tool.getCutterDiameter(), start.z - end.z);
		this.tool = tool;
		this.head = head;
	}

	public Vector3 getStart() {
		return start;
	}

	public Vector3 getEnd() {
		return end;
	}

	public void setEnd(Vector3 end) {
		this.end = end;
	}

	public float getWidth() {
		return width;
	}

	public float getDepth() {
		return depth;
	}

	public param.Tool getTool() {
		return tool;
	}

	public MachineHead getHead() {
		return head;
	}
}
