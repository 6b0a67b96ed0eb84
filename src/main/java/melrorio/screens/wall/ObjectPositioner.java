/*
 * A shared, untouchable actor that works on the first element of the group selection, but only
 * when it is an Object2D on this actor's own, non-null stage. draw marks the unit's distances from
 * the stage's left edge and floor with blue lines and mm labels, and keyDown moves it with the
 * arrow keys. Both read the current screen's controller scales and do nothing when the current
 * screen is not an AbstractScreen. Every other input callback declines its event.
 */
package melrorio.screens.wall;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import melrorio.Commun.AbstractScreen;
import melrorio.Commun.GroupSelection;
import melrorio.Commun.ScreenController;
import melrorio.assets.DrawingHelper;
import melrorio.object3d.Object2D;
import melrorio.scenes.Scene;

/**
 * The place of the selected unit on the wall: its distances to the wall's left end and to the floor, in mm, and the
 * arrow keys that move it by 10 mm (1 mm with Shift).
 */
public class ObjectPositioner extends Actor implements InputProcessor {
	private static ObjectPositioner positioner;

	public static ObjectPositioner getPositioner() {
		if (positioner == null)
			positioner = new ObjectPositioner();
		return positioner;
	}

	private ObjectPositioner() {
		// Disabled so hit tests pass through it to the units underneath.
		setTouchable(Touchable.disabled);
	}

	private Object2D getSelected() {
		Object first = GroupSelection.getInstance().getFirstElement();
		// A selection on another stage, or this actor being on no stage, gives null, so units of
		// other screens are ignored.
		if (first instanceof Object2D selected && selected.getStage() == getStage() && getStage() != null)
			return selected;
		return null;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		Object2D selected = getSelected();
		if (selected == null || !(Scene.game.getScreen() instanceof AbstractScreen screen))
			return;
		// scales[0] and scales[1] turn stage units into metres along x and y, and times 1000 into
		// mm: x = 120 with a scale of 0.005 shows 600mm.
		float[] scales = screen.getController().getScales();
		float middleY = selected.getY() + selected.getHeight() / 2;
		float middleX = selected.getX() + selected.getWidth() / 2;
		// The horizontal line runs from the left edge to the unit's left side at its mid-height,
		// the vertical one from the floor to its bottom at its mid-width.
		DrawingHelper.drawCutLine(0, middleY, selected.getX(), middleY, batch, Color.BLUE, 2);
		DrawingHelper.drawCutLine(middleX, 0, middleX, selected.getY(), batch, Color.BLUE, 2);
		// Each label sits halfway along its line, lifted 10 units or shifted 30 to the right so it
		// stays clear of the line.
		DrawingHelper.drawText(Math.round(selected.getX() * scales[0] * 1000) + "mm",
				new Vector3(selected.getX() / 2, middleY + 10, 0), 0, Color.BLUE, 1, batch);
		DrawingHelper.drawText(Math.round(selected.getY() * scales[1] * 1000) + "mm",
				new Vector3(middleX + 30, selected.getY() / 2, 0), 0, Color.BLUE, 1, batch);
	}

	@Override
	public boolean keyDown(int keycode) {
		Object2D selected = getSelected();
		if (selected == null || !(Scene.game.getScreen() instanceof AbstractScreen screen))
			return false;
		ScreenController controller = screen.getController();
		// The step is in metres: 1 mm with either Shift key held, otherwise 10 mm.
		float step = Gdx.input.isKeyPressed(Input.Keys.SHIFT_LEFT) || Gdx.input.isKeyPressed(Input.Keys.SHIFT_RIGHT) ? 0.001f : 0.01f;
		// Dividing by the scale turns metres into stage units: 0.01 m at 0.005 m per unit moves
		// the unit by 2.
		float dx = step / controller.getScales()[0];
		float dy = step / controller.getScales()[1];
		switch (keycode) {
		case Input.Keys.LEFT -> selected.moveBy(-dx, 0);
		case Input.Keys.RIGHT -> selected.moveBy(dx, 0);
		case Input.Keys.UP -> selected.moveBy(0, dy);
		case Input.Keys.DOWN -> selected.moveBy(0, -dy);
		// Other keys return false so the next input processor can take them.
		default -> {
			return false;
		}
		}
		return true;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}
}
