/*
 * Handles the mouse on one 2D actor. A right press publishes OBJECT_RIGHT_CLICK with the actor and
 * its stage location. Any other press clears the selection unless Ctrl is held, adds the actor,
 * publishes OBJECT_SELECTED and records the stage point. Drags then move the actor by stage
 * deltas, and a release after a drag lets the current screen's controller rectify its position.
 */
package melrorio.object3d;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

import dressing.events.Event;
import dressing.events.EventDriver;

import melrorio.Commun.AbstractScreen;
import melrorio.Commun.GroupSelection;
import melrorio.scenes.Scene;
import melrorio.scenes.SceneEvent;

import java.util.HashMap;

/**
 * Mouse on a 2D actor: a left click selects it (Ctrl adds it to the selection) and a drag moves it, then the screen
 * rectifies its position; a right click asks for its menu (OBJECT_RIGHT_CLICK).
 */
public class Object2DEventProcessor extends InputListener {
	private final Object2D object2D;
	/**
	 * Stage point of the last press or drag; deltas are taken in stage space because the local x,
	 * y shift as the actor moves.
	 */
	private final Vector2 last = new Vector2();
	private boolean dragged;
	/**
	 * Kept from touchDown because touchDragged gets no button.
	 */
	private int button;

	public Object2DEventProcessor(Object2D object2D) {
		this.object2D = object2D;
	}

	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		this.button = button;
		if (button == Buttons.RIGHT) {
			HashMap<String, Object> data = new HashMap<>();
			data.put("source", object2D);
			data.put("location", new Vector2(event.getStageX(), event.getStageY()));
			EventDriver.getDriver().deliverEvent(new Event(SceneEvent.OBJECT_RIGHT_CLICK.name(), data));
			return true;
		}
		if (!Gdx.input.isKeyPressed(Keys.CONTROL_LEFT) && !Gdx.input.isKeyPressed(Keys.CONTROL_RIGHT)) {
			GroupSelection.getInstance().clearSelection();
		}
		GroupSelection.getInstance().addObject(object2D);
		EventDriver.getDriver().deliverEvent(new Event(SceneEvent.OBJECT_SELECTED.name(), object2D.getWorldObject()));
		last.set(event.getStageX(), event.getStageY());
		dragged = false;
		event.stop();
		return true;
	}

	@Override
	public void touchDragged(InputEvent event, float x, float y, int pointer) {
		// A right press never moves the actor, nor does any drag of an unmovable object.
		if (!object2D.getWorldObject().moveable || button == Buttons.RIGHT) {
			return;
		}
		object2D.moveBy(event.getStageX() - last.x, event.getStageY() - last.y);
		object2D.adjustPosition();
		last.set(event.getStageX(), event.getStageY());
		dragged = true;
	}

	@Override
	public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
		// Only after a real drag, so a plain click leaves the position as it is.
		if (dragged) {
			((AbstractScreen) Scene.game.getScreen()).getController().rectifyPosition(object2D);
		}
	}
}
