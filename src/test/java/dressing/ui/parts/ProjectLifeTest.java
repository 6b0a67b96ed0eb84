/*
 * Runs the full main window against a temporary copy of the shipped workspace, projects left out,
 * and follows a project through creation, room walls in 2D and 3D, outline edits, name checks,
 * saving, reopening, unit editing, explorer selection and the images and G-code saved with it. The
 * display and main shell open once for the class, and pump dispatches SWT events until a condition
 * holds or ten seconds pass, which is how tests wait for rendering to start and kitchens to load.
 * newProject builds a project through ProjectCreator, hands it to the project manager and waits
 * for its current kitchen; unitOfANewProject then drops the base unit into it from the library
 * list. All tests share one manager, display and workspace, and saved projects stay on disk
 * between tests, so each test uses its own project name.
 */
package dressing.ui.parts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.eclipse.e4.ui.workbench.modeling.ESelectionService;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.frs.debitage.engine.core.evalutor.GeometricEngineException;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

import dressing.Main;
import dressing.config.WorkspaceConfiguration;
import dressing.controller.ProjectCreator;
import dressing.events.Event;
import dressing.events.EventDriver;
import dressing.model.DesignException;
import dressing.model.DesignObject3D;
import dressing.model.Kitchen;
import dressing.model.ModelProvider;
import dressing.model.Piece2D;
import dressing.model.ProjectManager;
import dressing.model.ZaldaLixProject;
import dressing.ui.UiTestWorkspace;
import dressing.ui.caisson.ElementFacadeConfigWindow;
import dressing.ui.engine3d.SceneTexture;
import dressing.ui.project.CreateFormWizard;

import geometry.CompoundObject;
import geometry.CompoundShape;
import geometry.Polygon;
import geometry.PolygonDrawer;

import melrorio.object3d.DoorHandle;
import melrorio.object3d.GeometryObject;
import melrorio.object3d.KitchenElement;
import melrorio.object3d.Object3D;
import melrorio.object3d.Wall;
import melrorio.object3d.WorldObject;
import melrorio.scenes.SceneEvent;
import melrorio.screens.room.RoomController;
import melrorio.screens.wall.Wall2D;

/** Projects from the main window, in a temporary workspace (own JVM: surefire reuseForks=false). */
class ProjectLifeTest {
	static {
		// Sets the workspace property before Main runs, so the main window reads the copy.
		UiTestWorkspace.copyAll();
	}

	static Display display;
	static Shell shell;

	@BeforeAll
	static void open() {
		display = new Display();
		shell = Main.open(display);
		// Waits until libGDX has counted more than five frames, so the 3D view runs before any
		// test starts.
		pump(() -> Gdx.graphics != null && Gdx.graphics.getFrameId() > 5);
	}

	@AfterAll
	static void close() {
		ProjectManager.getManager().dispose();
		display.dispose();
	}

	/**
	 * Dispatches pending SWT events, sleeping when there are none, until done holds or 10000 ms
	 * pass; it returns the same way in both cases, so only a later assertion shows a timeout.
	 */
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

	/** a project made by the creator and opened in the main window */
	static ZaldaLixProject newProject(String name) throws Exception {
		return newProject(creator(name));
	}

	static ZaldaLixProject newProject(ProjectCreator creator) throws Exception {
		creator.create();
		ZaldaLixProject project = creator.getProject();
		ProjectManager.getManager().createNewProject(project);
		// The project counts as open once its current kitchen is set, which may happen in events
		// dispatched later, so the loop runs until then.
		pump(() -> project.getCurrentKitchen() != null);
		return project;
	}

	@Test
	void createsTheProjectWithItsKitchenAndTheWallsOfTheRoom() throws Exception {
		ProjectCreator creator = creator("Cuisine Test");
		creator.getPreferences().setWallHeight(2.7f);
		// Only create is called here: the project is built but never handed to the manager, so the
		// checks read the creator's model directly.
		creator.create();

		ZaldaLixProject project = creator.getProject();
		assertEquals("06 12 34 56 78", project.getClientNumber());
		Kitchen kitchen = project.getKitchens().get(0);
		// With no shape set, the kitchen is 4 wide and the wall's closed perimeter has 4 vertices.
		assertEquals(4f, kitchen.getWidth());
		Wall wall = (Wall) kitchen.getScene().getSceneObjects().get(0);
		assertEquals(2.7f, wall.getHeight());
		assertEquals(4, wall.getPerimeter().getVertices().size());
		assertTrue(wall.getPerimeter().isClosed());
	}

	@Test
	void theRoomsWallsStandOutsideItsInnerOutlineIn3D() throws Exception {
		ProjectCreator creator = creator("Cuisine Murs");
		creator.getKitchenShapeBuilder().setWidth(3.6f);
		Wall wall = (Wall) newProject(creator).getKitchens().get(0).getScene().getSceneObjects().get(0);

		// inf() starts an empty box so the first ext sets it; each wall part's local box is moved
		// by its transform into world space before being merged.
		BoundingBox room = new BoundingBox().inf();
		for (Object3D part : wall.get3DObjects())
			room.ext(part.calculateBoundingBox(new BoundingBox()).mul(part.transform));

		// A 3.6 by 3 room with walls of thickness t measures 3.6 + 2t by 3 + 2t outside, because
		// the walls stand outside the inner outline.
		assertEquals(3.6f + 2 * wall.getThickness(), room.getWidth(), 1e-3f);
		assertEquals(3f + 2 * wall.getThickness(), room.getDepth(), 1e-3f);
	}

	@Test
	void aWallOutlineEditedWithModifierMurKeepsTheVertexRemovedAndItsOpening() throws Exception {
		ZaldaLixProject project = newProject("Cuisine Ouverte");
		Wall wall = (Wall) project.getKitchens().get(0).getScene().getSceneObjects().get(0);
		// The 2D wall exists only once the room screen has handled the new project, so the loop
		// waits for it before editing.
		pump(() -> RoomController.getInstance().getObject2D(wall) != null);
		RoomController.getInstance().editWall((Wall2D) RoomController.getInstance().getObject2D(wall));

		PolygonDrawer drawer = PolygonDrawer.getInstance();
		// Removes the fourth vertex straight from the drawer's list; the keys fired next must
		// commit it to the wall.
		drawer.getVertices().remove(3);
		// F then F1 are fired as key-down events on the drawer; afterwards the wall must keep 3
		// vertices and an open perimeter.
		for (int key : new int[] { Keys.F, Keys.F1 }) {
			InputEvent event = new InputEvent();
			event.setType(InputEvent.Type.keyDown);
			event.setKeyCode(key);
			drawer.fire(event);
		}

		assertEquals(3, wall.getPerimeter().getVertices().size());
		assertFalse(wall.getPerimeter().isClosed());
	}

	@Test
	void rejectsANameWithSpecialCharacters() {
		// A slash in the name makes check throw DesignException carrying this French message.
		DesignException e = assertThrows(DesignException.class, () -> creator("Cuisine/Test").check());
		assertEquals("Les caractères spéciaux et les espaces en fin de ligne sont interdits.", e.getMessage());
	}

	@Test
	void savesAndReopensTheProjectWithItsUnitLinkedToItsElement() throws Exception {
		ZaldaLixProject project = newProject("Cuisine Ronde");
		// Adding the design to the library list places one base unit in the current project.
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
		// The very same object: the reopened scene's unit wraps the kitchen's element itself, not
		// an equal copy.
		assertSame(kitchen.getElements().get(0), units.get(0).getDesignObject());
		assertEquals(4, ((Wall) kitchen.getScene().getSceneObjects().get(0)).getPerimeter().getVertices().size());
		ProjectManager.getManager().saveProject(read, false, false);
		// A second save of the reopened project leaves exactly one entry in its backup folder.
		assertEquals(1, new File(WorkspaceConfiguration.getProjectsPath(), "backup/Cuisine Ronde").list().length);
	}

	/** the base unit dropped from the library in a new project of that name */
	static KitchenElement unitOfANewProject(String name) throws Exception {
		ZaldaLixProject project = newProject(name);
		new LibraryList(shell).add(ModelProvider.getMechanicDesignByName("Element bas simple"));
		return (KitchenElement) project.getKitchens().get(0).getScene().getSceneObjects().stream()
				.filter(KitchenElement.class::isInstance).findFirst().get();
	}

	@Test
	void anEmptyWidthIsRefusedAndLeavesTheUnitsDefinitionAsItWas() throws Exception {
		KitchenElement unit = unitOfANewProject("Cuisine Refus");
		ElementFacadeConfigWindow window = new ElementFacadeConfigWindow(shell, unit);
		window.create();
		// The first text field of the window is the width, starting at the design's 600.
		Text width = UiTestWorkspace.find(window.getShell(), Text.class).get(0);
		assertEquals("600", width.getText());

		width.setText("");

		// An empty width makes apply throw from the geometric engine, while the design's global.l
		// parameter keeps its default of 600.
		assertThrows(GeometricEngineException.class, window::apply);
		assertEquals("600", unit.getMechanicDesign().getPublicParam("global.l").getDefaultvalue());
		window.close();
	}

	@Test
	void reopensTheFrontsFinishAndKnobAndTheWorktopsMaterial() throws Exception {
		KitchenElement unit = unitOfANewProject("Cuisine Finie");
		Piece2D front = unit.getDesignObject().getListPieces().stream().filter(p -> p.getPiecetype().isFacade()).findFirst().get();
		front.getMaterialType().setMaterial(ModelProvider.getMaterialTypeByName("Brillant"));
		DoorHandle knob = unit.getDoorHandle(front.getName());
		knob.setModelId("barre-128");
		knob.setMaterial(ModelProvider.getMaterialsByCategory(SceneTexture.CATEGORY.KNOBS).stream()
				.filter(m -> m.getName().equals("Noir mat")).findFirst().get());
		// Front finish, knob model, knob material and knob size are all set before saving, so each
		// can be checked after the reopen.
		knob.setDimension(0.16f, 0.02f, 0.03f);
		Polygon outline = new Polygon();
		outline.setVertices(new ArrayList<>(List.of(new Vector2(0, 0), new Vector2(2, 0), new Vector2(2, 0.6f), new Vector2(0, 0.6f))));
		// The wizard makes a worktop from a 2 by 0.6 rectangle; the create event with MARBLE is
		// delivered before performFinish, and the reopened scene must hold a GeometryObject
		// bordered in "Granit noir".
		CreateFormWizard wizard = new CreateFormWizard(new CompoundObject(new CompoundShape(outline), null));
		EventDriver.getDriver().deliverEvent(new Event(SceneEvent.CREATE_OBJECT_CMD.name(), "MARBLE"));
		wizard.performFinish();
		wizard.dispose();
		ProjectManager.getManager().saveProject(ProjectManager.getManager().getCurrentProject(), false, false);
		Path scene = Path.of(WorkspaceConfiguration.getProjectsPath(), "Cuisine Finie",
				ProjectManager.getManager().getCurrentProject().getKitchens().get(0).getName(), "scene.xml");
		// as saved in a workspace at another path
		Files.writeString(scene, Files.readString(scene).replace(System.getProperty("dressing.workspace"), "/ailleurs/workspace"));

		ZaldaLixProject read = ProjectManager.getManager()
				.readProjectfromDisk(WorkspaceConfiguration.getProjectsPath() + File.separator + "Cuisine Finie");
		// The read project is made current and opened, then the loop waits until its kitchen is
		// loaded.
		ProjectManager.getManager().setCurrentProject(read, true);
		pump(() -> read.getCurrentKitchen() != null);

		List<WorldObject> objects = read.getKitchens().get(0).getScene().getSceneObjects();
		KitchenElement reopened = (KitchenElement) objects.stream().filter(KitchenElement.class::isInstance).findFirst().get();
		// The texture path saved in the file pointed at another workspace, yet it must still
		// resolve to a registered texture.
		assertNotNull(ModelProvider.getTexture(reopened.getDesignObject().getListPieces().stream()
				.filter(p -> p.getName().equals(front.getName())).findFirst().get().getMaterialType().getTexture()));
		ElementFacadeConfigWindow window = new ElementFacadeConfigWindow(shell, reopened);
		window.create();
		// An apply with nothing changed must not reset the front's finish.
		window.apply();
		window.close();
		assertEquals("Brillant", reopened.getDesignObject().getListPieces().stream().filter(p -> p.getName().equals(front.getName()))
				.findFirst().get().getMaterialType().getMaterial().getName());
		DoorHandle reopenedKnob = reopened.getDoorHandle(front.getName());
		assertEquals("barre-128", reopenedKnob.getModelId());
		assertEquals("Noir mat", reopenedKnob.getMaterial().getName());
		// 0.02 is the y given to setDimension before saving.
		assertEquals(0.02f, reopenedKnob.getDimension().y);
		assertNotNull(reopenedKnob.getModel());
		// Matching the class exactly leaves out any subclass of GeometryObject in the scene.
		GeometryObject worktop = (GeometryObject) objects.stream().filter(o -> o.getClass() == GeometryObject.class).findFirst().get();
		assertEquals("Granit noir", worktop.getGeometry().getBorder().getMaterial().getName());
		assertEquals("granit.png", worktop.getGeometry().getBorder().getTexture().getPath());
	}

	@Test
	void theExplorerPublishesTheChosenNodeAsTheSelection() throws Exception {
		ZaldaLixProject project = newProject("Cuisine Arbre");
		new LibraryList(shell).add(ModelProvider.getMechanicDesigns().get(0));
		DesignObject3D element = project.getKitchens().get(0).getElements().get(0);
		// The explorer shows the project before its viewer's selection is set.
		ProjectExplorer.getInstance().setProject(project);

		// Setting the viewer's selection, with reveal, must publish the element through the
		// selection service under the explorer's id and mark the element selected.
		ProjectExplorer.getInstance().getViewer().setSelection(new StructuredSelection(element), true);

		ESelectionService selection = Main.context.get(ESelectionService.class);
		assertSame(element, selection.getSelection(ProjectExplorer.ID));
		assertTrue(element.isSelected());
	}

	@Test
	void savesTheImageOfEachPieceAndTheGcodeOfEachMachinedPieceWithTheProject() throws Exception {
		DesignObject3D element = unitOfANewProject("Cuisine Vues").getDesignObject();
		// Both flags on; the checks below expect one PNG per piece and the G-code files in the
		// kitchen folder.
		ProjectManager.getManager().saveProject(ProjectManager.getManager().getCurrentProject(), true, true);

		Kitchen kitchen = ProjectManager.getManager().getCurrentKitchen();
		File kitchenDir = new File(WorkspaceConfiguration.getProjectsPath(), "Cuisine Vues/" + kitchen.getName());
		// Images go in a folder named after the element followed by " n 0".
		File vues = new File(kitchenDir, "vues/" + element.getName() + " n 0");
		for (DesignObject3D piece : element.getListPieces())
			assertTrue(new File(vues, piece.getName() + ".png").isFile(), piece.getName());
		// Exactly one file per piece, nothing else in the folder.
		assertEquals(element.getListPieces().size(), vues.list().length);
		// Two G-code files for this unit.
		assertEquals(2, new File(kitchenDir, "gcodes").list().length);
	}
}
