package dressing.ui.parts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.eclipse.e4.ui.workbench.modeling.ESelectionService;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Gdx;

import dressing.Main;
import dressing.config.WorkspaceConfiguration;
import dressing.controller.ProjectCreator;
import dressing.model.DesignException;
import dressing.model.DesignObject3D;
import dressing.model.Kitchen;
import dressing.model.ModelProvider;
import dressing.model.ProjectManager;
import dressing.model.ZaldaLixProject;

import melrorio.object3d.KitchenElement;
import melrorio.object3d.Wall;

/** Projects from the main window, in a temporary workspace (own JVM: surefire reuseForks=false). */
class ProjectLifeTest {
	static {
		try {
			Path workspace = Files.createTempDirectory("workspace"), shipped = Path.of("workspace");
			for (Path path : Files.walk(shipped).filter(p -> !p.startsWith(shipped.resolve("projects"))).toList())
				if (!Files.exists(workspace.resolve(shipped.relativize(path))))
					Files.copy(path, workspace.resolve(shipped.relativize(path)));
			System.setProperty("dressing.workspace", workspace.toString());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	static Display display;
	static Shell shell;

	@BeforeAll
	static void open() {
		display = new Display();
		shell = Main.open(display);
		pump(() -> Gdx.graphics != null && Gdx.graphics.getFrameId() > 5);
	}

	@AfterAll
	static void close() {
		ProjectManager.getManager().dispose();
		display.dispose();
	}

	static void pump(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end)
			if (!display.readAndDispatch())
				display.sleep();
	}

	static ProjectCreator creator(String name) {
		ProjectCreator creator = new ProjectCreator();
		creator.setProjectName(name);
		creator.setClientNumber("06 12 34 56 78");
		return creator;
	}

	@Test
	void createsTheProjectWithItsKitchenAndTheWallsOfTheRoom() throws Exception {
		ProjectCreator creator = creator("Cuisine Test");
		creator.getPreferences().setWallHeight(2.7f);
		creator.create();

		ZaldaLixProject project = creator.getProject();
		assertEquals("06 12 34 56 78", project.getClientNumber());
		Kitchen kitchen = project.getKitchens().get(0);
		assertEquals(4f, kitchen.getWidth());
		Wall wall = (Wall) kitchen.getScene().getSceneObjects().get(0);
		assertEquals(2.7f, wall.getHeight());
		assertEquals(4, wall.getPerimeter().getVertices().size());
		assertTrue(wall.getPerimeter().isClosed());
	}

	@Test
	void rejectsANameWithSpecialCharacters() {
		DesignException e = assertThrows(DesignException.class, () -> creator("Cuisine/Test").check());
		assertEquals("Les caractères spéciaux et les espaces en fin de ligne sont interdits.", e.getMessage());
	}

	@Test
	void savesAndReopensTheProjectWithItsUnitLinkedToItsElement() throws Exception {
		ProjectCreator creator = creator("Cuisine Ronde");
		creator.create();
		ZaldaLixProject project = creator.getProject();
		ProjectManager.getManager().createNewProject(project);
		pump(() -> project.getCurrentKitchen() != null);
		new LibraryList(shell).add(ModelProvider.getMechanicDesigns().stream()
				.filter(d -> d.getName().equals("Element bas simple")).findFirst().get());
		ProjectManager.getManager().saveProject(project, false, false);

		ZaldaLixProject read = ProjectManager.getManager()
				.readProjectfromDisk(WorkspaceConfiguration.getProjectsPath() + File.separator + "Cuisine Ronde");
		ProjectManager.getManager().openProject(read);

		Kitchen kitchen = read.getKitchens().get(0);
		assertEquals(1, kitchen.getElements().size());
		List<KitchenElement> units = kitchen.getScene().getSceneObjects().stream()
				.filter(KitchenElement.class::isInstance).map(KitchenElement.class::cast).toList();
		assertEquals(1, units.size());
		assertSame(kitchen.getElements().get(0), units.get(0).getDesignObject());
		assertEquals(4, ((Wall) kitchen.getScene().getSceneObjects().get(0)).getPerimeter().getVertices().size());
		ProjectManager.getManager().saveProject(read, false, false);
		assertEquals(1, new File(WorkspaceConfiguration.getProjectsPath(), "backup/Cuisine Ronde").list().length);
	}

	@Test
	void theExplorerPublishesTheChosenNodeAsTheSelection() throws Exception {
		ProjectCreator creator = creator("Cuisine Arbre");
		creator.create();
		ZaldaLixProject project = creator.getProject();
		ProjectManager.getManager().createNewProject(project);
		pump(() -> project.getCurrentKitchen() != null);
		new LibraryList(shell).add(ModelProvider.getMechanicDesigns().get(0));
		DesignObject3D element = project.getKitchens().get(0).getElements().get(0);
		ProjectExplorer.getInstance().setProject(project);

		ProjectExplorer.getInstance().getViewer().setSelection(new StructuredSelection(element), true);

		ESelectionService selection = Main.context.get(ESelectionService.class);
		assertSame(element, selection.getSelection(ProjectExplorer.ID));
		assertTrue(element.isSelected());
	}

	@Test
	void savesTheImageOfEachPieceAndTheGcodeOfEachMachinedPieceWithTheProject() throws Exception {
		ProjectCreator creator = creator("Cuisine Vues");
		creator.create();
		ZaldaLixProject project = creator.getProject();
		ProjectManager.getManager().createNewProject(project);
		pump(() -> project.getCurrentKitchen() != null);
		new LibraryList(shell).add(ModelProvider.getMechanicDesigns().stream()
				.filter(d -> d.getName().equals("Element bas simple")).findFirst().get());
		ProjectManager.getManager().saveProject(project, true, true);

		Kitchen kitchen = project.getKitchens().get(0);
		DesignObject3D element = kitchen.getElements().get(0);
		File kitchenDir = new File(WorkspaceConfiguration.getProjectsPath(), "Cuisine Vues/" + kitchen.getName());
		File vues = new File(kitchenDir, "vues/" + element.getName() + " n 0");
		for (DesignObject3D piece : element.getListPieces())
			assertTrue(new File(vues, piece.getName() + ".png").isFile(), piece.getName());
		assertEquals(element.getListPieces().size(), vues.list().length);
		assertEquals(2, new File(kitchenDir, "gcodes").list().length);
	}
}
