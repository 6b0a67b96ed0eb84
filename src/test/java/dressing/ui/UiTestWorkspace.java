package dressing.ui;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.GdxNativesLoader;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/** A copy of the shipped library in a temporary workspace (set before WorkspaceConfiguration loads), and widget look-ups. */
public class UiTestWorkspace {

	public static void copy() {
		try {
			// Each call makes a new temporary directory, so tests never write into the shipped
			// workspace.
			Path workspace = Files.createTempDirectory("workspace");
			Files.createDirectories(workspace.resolve("library"));
			for (String file : new String[] { "ModelParam.library", "gestion.data", "materialtypes.data" })
				Files.copy(Path.of("workspace", "library", file), workspace.resolve("library").resolve(file));
			Files.createDirectories(workspace.resolve("handles"));
			for (String file : new String[] { "handles.json", "bouton.png", "barre.png" })
				Files.copy(Path.of("workspace", "handles", file), workspace.resolve("handles").resolve(file));
			Files.createDirectories(workspace.resolve("models"));
			Files.copy(Path.of("workspace", "models", "knob.obj"), workspace.resolve("models").resolve("knob.obj"));
			// Set only after every copy succeeded. An IOException leaves the property unset.
			System.setProperty("dressing.workspace", workspace.toString());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** the whole shipped workspace but its projects, for the main window */
	public static void copyAll() {
		try {
			Path workspace = Files.createTempDirectory("workspace"), shipped = Path.of("workspace");
			// Files.walk lists a directory before its contents, so each directory exists before
			// its files are copied. The walk's root maps to the temporary directory itself, which
			// already exists and is skipped.
			for (Path path : Files.walk(shipped).filter(p -> !p.startsWith(shipped.resolve("projects"))).toList())
				if (!Files.exists(workspace.resolve(shipped.relativize(path))))
					Files.copy(path, workspace.resolve(shipped.relativize(path)));
			System.setProperty("dressing.workspace", workspace.toString());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** libGDX files, and a GL that does nothing: the units' knob model is loaded without a window */
	public static void noGl() {
		GdxNativesLoader.load();
		Gdx.files = new HeadlessFiles();
		// Every GL call returns 0, false, 0f, "" or null according to its return type, and draws
		// nothing.
		Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] { GL20.class },
				(proxy, method, args) -> method.getReturnType() == int.class ? 0 : method.getReturnType() == boolean.class ? false
						: method.getReturnType() == float.class ? 0f : method.getReturnType() == String.class ? "" : null);
	}

	/** the controls of that type under the composite, in creation order */
	public static <T extends Control> List<T> find(Composite composite, Class<T> type) {
		List<T> found = new ArrayList<>();
		// Depth-first, a parent before its children, so indices follow creation order.
		for (Control child : composite.getChildren()) {
			if (type.isInstance(child))
				found.add(type.cast(child));
			if (child instanceof Composite)
				found.addAll(find((Composite) child, type));
		}
		return found;
	}
}
