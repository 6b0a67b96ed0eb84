package dressing.handlers.cam;

import dressing.cam.model.CamShape;
import dressing.cam.model.Usinage;
import dressing.model.DesignException;
import dressing.model.DesignObject3D;
import dressing.model.Kitchen;
import dressing.model.Piece2D;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

/**
 * Writes the G-code of a kitchen's pieces: one file per machined piece, "&lt;element&gt; n &lt;index&gt;_&lt;piece&gt;"
 * with the given extension, holding the programs of the shapes of its machinings.
 */
public class GcodeFileManager {
	private final String extension;

	public GcodeFileManager(String extension) {
		this.extension = extension;
	}

	public void saveGcode(Kitchen kitchen, String dir) {
		new File(dir).mkdirs();
		List<DesignObject3D> elements = kitchen.getElements();
		for (int i = 0; i < elements.size(); i++) {
			for (Piece2D piece : elements.get(i).getListPieces()) {
				StringBuilder gcode = new StringBuilder();
				for (Usinage usinage : piece.getusinage()) {
					try {
						CamShape shape = usinage.getShape();
						if (shape != null) {
							gcode.append(shape.getGcode());
						}
					} catch (DesignException e) {
						e.printStackTrace();
					}
				}
				if (gcode.length() > 0) {
					File file = new File(dir, elements.get(i).getName() + " n " + i + "_" + piece.getName() + extension);
					try {
						Files.writeString(file.toPath(), gcode);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
