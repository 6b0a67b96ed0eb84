package melrorio.scenes;

import com.badlogic.gdx.math.Vector3;

import dressing.events.Event;
import dressing.events.EventHandler;
import dressing.model.DesignException;
import dressing.model.Kitchen;
import dressing.model.ProjectManager;
import dressing.model.persistence.mappers.MapperProvider;

import melrorio.Commun.AbstractScreen;
import melrorio.Commun.GroupSelection;
import melrorio.Commun.ScreenController;
import melrorio.object3d.KitchenElement;
import melrorio.object3d.WorldObject;

import java.io.File;
import java.util.Map;

/** Reads and writes the scenes (scene.xml), puts the current scene on the current screen and pastes copies in it */
public class SceneManager implements EventHandler {
	/** set by the libGDX game once it is created */
	public static SceneManager instance;

	public SceneManager() {
		// Only COPY reaches handle().
		subscribe(SceneEvent.COPY.name());
	}

	/** a pasted copy (COPY: the element and its world position) joins the current scene, a unit's design the kitchen */
	@Override
	public void handle(Event event) {
		// The data must be a map holding "element" and "position", else the casts fail.
		Map<?, ?> data = (Map<?, ?>) event.getData();
		WorldObject element = (WorldObject) data.get("element");
		element.setRealWorldPosition((Vector3) data.get("position"));
		Kitchen kitchen = ProjectManager.getManager().getCurrentKitchen();
		try {
			// The design is added to the kitchen only once. Without a current kitchen, only the
			// actor is added.
			if (element instanceof KitchenElement unit && kitchen != null && !kitchen.getElements().contains(unit.getDesignObject()))
				kitchen.addElement(unit.getDesignObject());
		} catch (DesignException e) {
			// The actor is not added when the kitchen refuses the design.
			e.printStackTrace();
			return;
		}
		ProjectManager.getManager().getCurrentScene().addActor(element, true);
	}

	/** the scene saved at path; a new scene when there is none or it cannot be read */
	public Scene loadScene(String path) {
		File file = new File(path);
		if (file.exists()) {
			try {
				// An unreadable file is logged and gives a new scene.
				return MapperProvider.getXmlMapper().fromXml(file, Scene.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return new Scene();
	}

	public void saveScene(Scene scene, String path) {
		try {
			MapperProvider.getXmlMapper().write(scene, new File(path));
		} catch (Exception e) {
			// Unlike loadScene, a failed write is rethrown.
			throw new IllegalStateException(e);
		}
	}

	/** removes the actors of the previous scene from the screen */
	public void clearStage() {
		controller().clear();
	}

	/** puts the actors of the current scene on the screen */
	public void loadActors() {
		controller().reloadActors();
	}

	/** forgets the selection made in the previous scene */
	public void clean() {
		GroupSelection.getInstance().clearSelection();
	}

	private ScreenController controller() {
		// Requires the current screen to be an AbstractScreen.
		return ((AbstractScreen) Scene.game.getScreen()).getController();
	}
}
