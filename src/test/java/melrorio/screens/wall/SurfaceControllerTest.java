/*
 * Opens the main window once and waits for the room screen, then per test builds units of the
 * shipped library, opens the wall screen for a 3 by 2.4 m surface, and checks dropping, the
 * "Largeur Auto" fit and actor lookup. The scene is cleared after each test, so every test starts
 * empty.
 */
package melrorio.screens.wall;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import dressing.Main;
import dressing.mathutils.Surface;
import dressing.model.MechanicDesignCreator;
import dressing.model.ModelProvider;
import dressing.model.ProjectManager;

import melrorio.object3d.KitchenElement;
import melrorio.object3d.Object2D;
import melrorio.scenes.Scene;
import melrorio.screens.room.RoomScreen;

import java.util.HashMap;

import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The wall y = 0 (normal +z) of a room, 3 m long and 2.4 m high, with units of the shipped library. */
class SurfaceControllerTest {
	static Display display;
	static Scene scene;
	/**
	 * Set by showWall from the wall screen just opened.
	 */
	SurfaceController controller;

	@BeforeAll
	static void open() {
		display = new Display();
		Main.open(display);
		// Waits with no deadline until the room screen is current.
		while (Scene.game == null || !(Scene.game.getScreen() instanceof RoomScreen))
			if (!display.readAndDispatch())
				display.sleep();
		// The project's current scene, shared by every test.
		scene = ProjectManager.getManager().getCurrentScene();
	}

	@AfterEach
	void clearTheScene() {
		// Keeps index 0 free for the unit the drop test expects first.
		scene.getSceneObjects().clear();
	}

	@AfterAll
	static void close() {
		while (display.readAndDispatch())
			;
		display.dispose();
	}

	private KitchenElement unit(String name, float x, float y) throws Exception {
		// Finds the design by name across the groups of the first design class and builds a copy;
		// get() throws if no design has that name.
		KitchenElement unit = new KitchenElement(MechanicDesignCreator.getInstance().constructObject(ModelProvider.getModelroot(),
				null, null, EcoreUtil.copy(ModelProvider.getModelroot().getClasses().getDesignClasse().get(0).getCategorie()
						.stream().flatMap(group -> group.getMechanicdesign().stream()).filter(d -> d.getName().equals(name))
						.findFirst().get()), MechanicDesignCreator.create, false));
		// z at half the unit's depth puts its back on the wall plane.
		unit.setRealWorldPosition(new Vector3(x, y, unit.getRealWorldDimension().z / 2));
		return unit;
	}

	private void showWall() {
		SurfaceScreen.open(new Surface(new Vector3(3, 0, 0), new Vector3(0, 2.4f, 0)));
		// The controller of the wall screen that was just opened.
		controller = (SurfaceController) ((SurfaceScreen) Scene.game.getScreen()).getController();
	}

	private Object2D actorOf(KitchenElement unit) {
		// Matches by identity; returns null when the unit has no actor on this wall.
		for (Object2D actor : controller.getAttachedActors())
			if (actor.getWorldObject() == unit)
				return actor;
		return null;
	}

	@Test
	void aDroppedWallUnitKeepsItsHeightAndStandsAgainstTheWall() throws Exception {
		showWall();
		KitchenElement high = unit("Element Haut simple", 0.4f, 1.8f);
		// Pixels per metre along each axis of the stage.
		float scaleX = controller.getStage().getWidth() / 3, scaleY = controller.getStage().getHeight() / 2.4f;

		// Dropped 0.4 m along the wall at an arbitrary 100 px height; the unit's own 1.8 m height
		// must win.
		controller.dropActor(high, 0.4f * scaleX, 100);

		float h = high.getRealWorldDimension().y;
		// The actor's y is the unit's bottom: (1.8 - h/2) times pixels per metre, within a pixel.
		assertEquals((1.8f - h / 2) * scaleY, actorOf(high).getY(), 1);
		assertEquals(0.4f, high.getRealWorldPosition().x, 0.005f);
		assertEquals(1.8f, high.getRealWorldPosition().y, 0.005f);
		assertEquals(high.getRealWorldDimension().z / 2, high.getRealWorldPosition().z, 0.005f);
		// The drop adds the unit to the scene.
		assertEquals(scene.getSceneObjects().get(0), high);
	}

	@Test
	void largeurAutoFitsTheRightClickedUnitBetweenItsNeighbours() throws Exception {
		KitchenElement left = unit("Element bas simple", 0.3f, 0.36f);
		KitchenElement middle = unit("Element bas simple", 1.2f, 0.36f);
		KitchenElement right = unit("Element bas simple", 2.3f, 0.36f);
		scene.addActor(left, false);
		scene.addActor(middle, false);
		scene.addActor(right, false);
		// Units are added before the wall opens so the screen builds their actors.
		showWall();
		HashMap<String, Object> click = new HashMap<>();
		click.put("source", actorOf(middle));
		click.put("location", new Vector2());

		// get() throws if the menu has no "Largeur Auto" entry.
		controller.getActionListOnObject(click).stream().filter(a -> a.getTitle().equals("Largeur Auto")).findFirst().get()
				.getAction().run();

		// The expected 1.4 m centred at 1.3 is the gap from 0.6 to 2.0, where 0.6 m wide
		// neighbours centred at 0.3 and 2.3 end and start; the design length holds it as 1400.
		assertEquals(1400, middle.getDesignObject().getLongeurext(), 1);
		assertEquals(1.4f, middle.getRealWorldDimension().x, 0.001f);
		assertEquals(1.3f, middle.getRealWorldPosition().x, 0.005f);
		// The fit changes width and x only; height stays at 0.36.
		assertEquals(0.36f, middle.getRealWorldPosition().y, 0.005f);
	}

	@Test
	void theWallViewGivesTheActorOfAUnitAgainstItsWall() throws Exception {
		KitchenElement unit = unit("Element bas simple", 1.2f, 0.36f);
		scene.addActor(unit, false);
		showWall();

		assertNotNull(actorOf(unit));
		// The lookup must return the same actor the wall holds, not a new one.
		assertSame(actorOf(unit), controller.getObject2D(unit));
	}
}
