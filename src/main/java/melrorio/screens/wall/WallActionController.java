/*
 * Handles input on the wall view: Ctrl+Z and Ctrl+Y call undo and redo on the change command
 * controller. A right click publishes a right-click event with the stage location. Any other press
 * clears the group selection and publishes a selection event with no data.
 */
package melrorio.screens.wall;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.math.Vector2;

import dressing.events.Event;
import dressing.events.EventDriver;

import melrorio.Commun.GroupSelection;
import melrorio.scenes.SceneEvent;
import melrorio.screens.room.RoomController;

import java.util.HashMap;

// mouse and keys on the wall where no unit takes them: the menu of the empty wall, closing menus, undo and redo
public class WallActionController extends InputAdapter {
	private final SurfaceController controller;

	public WallActionController(SurfaceController controller) {
		this.controller = controller;
	}

	@Override
	public boolean keyDown(int keycode) {
		// Either Control key counts. Z or Y pressed alone, and other keys pressed with Control,
		// return false so later processors can still use them.
		if (Gdx.input.isKeyPressed(Input.Keys.CONTROL_LEFT) || Gdx.input.isKeyPressed(Input.Keys.CONTROL_RIGHT)) {
			if (keycode == Input.Keys.Z) {
				controller.getChangeCommandController().undo();
				return true;
			}
			if (keycode == Input.Keys.Y) {
				controller.getChangeCommandController().redo();
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		// The stage maps window pixels to stage coordinates, so the published location matches
		// where actors sit.
		Vector2 location = controller.getStage().screenToStageCoordinates(new Vector2(screenX, screenY));
		if (button == Input.Buttons.RIGHT) {
			HashMap<String, Object> map = new HashMap<>();
			map.put("location", location);
			map.put("source", RoomController.TOP_VIEW);
			EventDriver.getDriver().deliverEvent(new Event(SceneEvent.OBJECT_RIGHT_CLICK.name(), map));
			return true;
		}
		// A left or middle press clears the selection but returns false, so later processors still
		// get the same touch.
		GroupSelection.getInstance().clearSelection();
		EventDriver.getDriver().deliverEvent(new Event(SceneEvent.OBJECT_SELECTED.name(), null));
		return false;
	}
}
