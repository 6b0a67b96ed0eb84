package dressing.cam.model;

import java.util.Map;

import com.badlogic.gdx.math.Vector3;

import dressing.model.Piece2D;
import param.Tool;
import param.cam.MachineHead;

/** Writes the machining program of a piece: the text of each of its sides ("face", "back"). */
public interface GcodeGenerator {

	String generateHoleBlock(Tool tool, MachineHead head, Vector3 start, Vector3 end, int depth);

	String generateHeader(Vector3 piece);

	String generaterRainureBlock(Tool tool, MachineHead head, Vector3 start, Vector3 end, int depth);

	String generaterRectangulaireFreizeBlock(Tool tool, MachineHead head, Vector3 point1, Vector3 point2,
			Vector3 point3, Vector3 point4, Vector3 piece, int depth, float cutterRadius);

	Map<String, String> generateCode(Piece2D piece);
}
