package dressing.ui;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/** A copy of the shipped library in a temporary workspace (set before WorkspaceConfiguration loads), and widget look-ups. */
public class UiTestWorkspace {

	public static void copy() {
		try {
			Path workspace = Files.createTempDirectory("workspace");
			Files.createDirectories(workspace.resolve("library"));
			for (String file : new String[] { "ModelParam.library", "gestion.data", "materialtypes.data" })
				Files.copy(Path.of("workspace", "library", file), workspace.resolve("library").resolve(file));
			Files.createDirectories(workspace.resolve("handles"));
			for (String file : new String[] { "handles.json", "bouton.png", "barre.png" })
				Files.copy(Path.of("workspace", "handles", file), workspace.resolve("handles").resolve(file));
			System.setProperty("dressing.workspace", workspace.toString());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** the controls of that type under the composite, in creation order */
	public static <T extends Control> List<T> find(Composite composite, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Control child : composite.getChildren()) {
			if (type.isInstance(child))
				found.add(type.cast(child));
			if (child instanceof Composite)
				found.addAll(find((Composite) child, type));
		}
		return found;
	}
}
