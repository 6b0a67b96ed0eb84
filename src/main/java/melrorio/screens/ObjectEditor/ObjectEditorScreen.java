/*
 * Shows the 3D object editor, kept as one shared instance that open() puts on the game. The first
 * show builds the controller and subscribes the screen to OBJECT_CREATED, and each such event's
 * Object3D is kept in created. On hide the controller adds its objects to the scene first, then a
 * REMOVE_OBJECT_REQUEST goes out for each collected object, and the list is emptied. render and
 * resize go through the controller, so show must have run before them.
 */
package melrorio.screens.ObjectEditor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;

import dressing.events.Event;
import dressing.events.EventDriver;
import dressing.events.EventHandler;

import melrorio.Commun.AbstractScreen;
import melrorio.Commun.ScreenController;
import melrorio.object3d.Object3D;
import melrorio.scenes.Scene;
import melrorio.scenes.SceneEvent;
import melrorio.screens.room.RoomController;

import java.util.ArrayList;

/** The object editor's screen; leaving it puts the objects built there into the kitchen's scene */
public class ObjectEditorScreen extends AbstractScreen implements EventHandler {
	private static ObjectEditorScreen instance;
	private ObjectEditorController controller;
	private final ArrayList<Object3D> created = new ArrayList<>();

	public static void open() {
		if (instance == null)
			instance = new ObjectEditorScreen();
		Scene.game.setScreen(instance);
	}

	/** the editor has no 2D actors: the plan's */
	@Override
	public ScreenController getController() {
		return RoomController.getInstance();
	}

	@Override
	public void show() {
		if (controller == null) {
			controller = new ObjectEditorController();
			// Subscribing inside the null check means it happens once per instance, on the first
			// show only.
			subscribe(SceneEvent.OBJECT_CREATED.name());
		} else
			controller.inputHandler.processInput();
	}

	@Override
	public void handle(Event event) {
		// The cast needs every OBJECT_CREATED event to carry an Object3D; any other data throws
		// ClassCastException.
		created.add((Object3D) event.getData());
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0.3f, 0.3f, 0.3f, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		controller.render();
	}

	@Override
	public void resize(int width, int height) {
		// Passing true re-centres the UI camera on the new size.
		controller.uiLayer.getStage().getViewport().update(width, height, true);
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void hide() {
		// The controller's objects reach the scene before the removal requests for the objects
		// collected here go out.
		controller.addObjectsToScene();
		for (Object3D object : created)
			EventDriver.getDriver().deliverEvent(SceneEvent.REMOVE_OBJECT_REQUEST, object);
		created.clear();
	}

	@Override
	public void dispose() {
	}
}
