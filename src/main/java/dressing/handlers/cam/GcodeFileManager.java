package dressing.handlers.cam;

import dressing.cam.model.DXFGcodeGenerator;
import dressing.cam.model.GcodeGenerator;
import dressing.cam.model.HoleMasterGcodeGenerator;
import dressing.config.WorkspaceConfiguration;
import dressing.model.DesignObject3D;
import dressing.model.Kitchen;
import dressing.model.Piece2D;
import dressing.model.ProjectManager;
import dressing.model.ZaldaLixProject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

/**
 * Writes the machining programs of a kitchen's pieces: one file per side of each machined piece,
 * "&lt;element&gt; n &lt;index&gt;_&lt;piece&gt;_&lt;face|back&gt;" with the given extension, by the HoleMaster
 * generator, or for ".dxf" the DXF drawing.
 */
public class GcodeFileManager {
	private final String extension;
	private final GcodeGenerator generator;

	public GcodeFileManager(String extension) {
		this.extension = extension;
		generator = ".dxf".equals(extension) ? DXFGcodeGenerator.getInstance() : HoleMasterGcodeGenerator.getInstance();
	}

	/** writes the files in dir and returns how many */
	public int saveGcode(Kitchen kitchen, String dir) {
		new File(dir).mkdirs();
		int count = 0;
		List<DesignObject3D> elements = kitchen.getElements();
		for (int i = 0; i < elements.size(); i++) {
			for (Piece2D piece : elements.get(i).getListPieces()) {
				for (Map.Entry<String, String> code : generator.generateCode(piece).entrySet()) {
					String text = generator instanceof DXFGcodeGenerator
							? "0\nSECTION\n2\nENTITIES\n" + code.getValue() + "0\nENDSEC\n0\nEOF\n"
							: code.getValue();
					File file = new File(dir, elements.get(i).getName() + " n " + i + "_" + piece.getName() + "_"
							+ code.getKey() + extension);
					try {
						Files.writeString(file.toPath(), text);
						count++;
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return count;
	}

	/** writes the files of the current kitchen in its folder named folder, and tells the user where */
	public static void saveCurrentKitchen(Shell shell, String extension, String folder) {
		ZaldaLixProject project = ProjectManager.getManager().getCurrentProject();
		Kitchen kitchen = ProjectManager.getManager().getCurrentKitchen();
		MessageBox box = new MessageBox(shell, SWT.OK);
		box.setText("CAM");
		if (project == null || kitchen == null) {
			box.setMessage("Aucun projet ouvert.");
		} else {
			File dir = new File(WorkspaceConfiguration.getProjectsPath() + File.separator + project.getName()
					+ File.separator + kitchen.getName(), folder);
			int count = new GcodeFileManager(extension).saveGcode(kitchen, dir.getPath());
			box.setMessage(count + " fichier(s) écrit(s) dans " + dir.getPath());
		}
		box.open();
	}
}
