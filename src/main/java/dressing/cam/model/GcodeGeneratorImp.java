package dressing.cam.model;

import java.util.ArrayList;

import com.badlogic.gdx.math.Vector3;

import dressing.config.persistence.ResourceManagers;
import dressing.model.Piece2D;
import dressing.model.types.Orientation;
import param.Tool;
import param.cam.MachineHead;
import param.cam.MachineSides;

/**
 * What the generators share: the side of the piece a machining is cut from, and the head and tool of the machine
 * configuration (the preferences' engine) that cut it.
 */
public abstract class GcodeGeneratorImp {

	/**
	 * 0 when the machining is on the face the machine sees on top (the piece's left, top or back face for a
	 * vertical, horizontal or depth piece), 1 when on the opposite face, 100 when on an edge (lateral)
	 */
	public int getCheek(Usinage usinage, Orientation orientation, Piece2D piece) {
		PlanUsinage face, back;
		switch (orientation) {
		case HORIZONTAL:
			face = PlanUsinage.TOP;
			back = PlanUsinage.DOWN;
			break;
		case VERTICAL:
			face = PlanUsinage.LEFT;
			back = PlanUsinage.RIGHT;
			break;
		default:
			face = PlanUsinage.BACK;
			back = PlanUsinage.FRONT;
			break;
		}
		if (usinage.isSolid(face))
			return 0;
		if (usinage.isSolid(back))
			return 1;
		return 100;
	}

	/** the side of the machine a hole going from start to end (machine coordinates) is drilled from */
	public MachineSides getTrouface(Vector3 start, Vector3 end) {
		Vector3 d = end.cpy().sub(start);
		if (Math.abs(d.z) >= Math.abs(d.x) && Math.abs(d.z) >= Math.abs(d.y))
			return MachineSides.FACE;
		if (Math.abs(d.x) >= Math.abs(d.y))
			return d.x > 0 ? MachineSides.XPLUS : MachineSides.XMINUS;
		return d.y > 0 ? MachineSides.YPLUS : MachineSides.YMINUS;
	}

	/** the first head of the machine on that side: a milling head for a pocket or groove, a drill for a hole */
	public MachineHead getMachineHead(Usinage usinage, MachineSides side) {
		for (MachineHead head : ResourceManagers.getIntance().getPreference().getConfig().getEngine().getHeads())
			if (head.getSides() == side && !head.isDisque() && head.isFreize() != usinage instanceof Trou)
				return head;
		return null;
	}

	/** the drill of the hole's diameter, or the first cutter of the head for a pocket; null when the head has none */
	public Tool getTool(Usinage usinage, MachineHead head, MachineSides side) {
		if (head == null)
			return null;
		for (Tool tool : head.getTools())
			if (!(usinage instanceof Trou) || tool.getCutterDiameter() == ((Trou) usinage).getDiameter())
				return tool;
		return null;
	}

	/** the cutter of the head nearest to the groove's width */
	public Tool getTool(Rainure rainure, MachineHead head, float width) {
		Tool nearest = null;
		for (Tool tool : head.getTools())
			if (nearest == null
					|| Math.abs(tool.getCutterDiameter() - width) < Math.abs(nearest.getCutterDiameter() - width))
				nearest = tool;
		return nearest;
	}

	/**
	 * the 4 corners of a pocket seen from above (machine x, y), kept inside the piece: bottom left, bottom right,
	 * top right, top left
	 */
	public Vector3[] sortVertices(ArrayList<Vector3> vertices, Vector3 piece) {
		float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE, z = 0;
		for (Vector3 v : vertices) {
			minX = Math.min(minX, v.x);
			minY = Math.min(minY, v.y);
			maxX = Math.max(maxX, v.x);
			maxY = Math.max(maxY, v.y);
			z = v.z;
		}
		minX = Math.max(minX, 0);
		minY = Math.max(minY, 0);
		maxX = Math.min(maxX, piece.x);
		maxY = Math.min(maxY, piece.y);
		return new Vector3[] { new Vector3(minX, minY, z), new Vector3(maxX, minY, z), new Vector3(maxX, maxY, z),
				new Vector3(minX, maxY, z) };
	}
}
