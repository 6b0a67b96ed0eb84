package melrorio.scenes;

import dressing.model.persistence.mappers.MapperProvider;

import melrorio.Commun.AbstractScreen;
import melrorio.Commun.GroupSelection;
import melrorio.Commun.ScreenController;

import java.io.File;

/** Reads and writes the scenes (scene.xml) and puts the current scene on the current screen */
public class SceneManager {
	/** set by the libGDX game once it is created */
	public static SceneManager instance;

	/** the scene saved at path; a new scene when there is none or it cannot be read */
	public Scene loadScene(String path) {
		File file = new File(path);
		if (file.exists()) {
			try {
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
			e.printStackTrace();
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
		return ((AbstractScreen) Scene.game.getScreen()).getController();
	}
}
