/*
 * A single actor, sized to the window when first built, that takes the next click on the plan. A
 * left click clears the selected surface, asks RoomController to select one from the click's stage
 * point, removes the actor and, when a surface was found, opens its wall view. Other buttons are
 * declined, and Escape only removes the actor.
 */
package melrorio.screens.room;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

import melrorio.screens.wall.SurfaceScreen;

// plan tool over the whole canvas: a click picks the wall side nearest to it (RoomController.selectSurface) and shows its wall view, Escape leaves
public class SurfaceSelector extends Actor {
    private static SurfaceSelector instance;

    public static SurfaceSelector getInstance() {
        if (instance == null)
            instance = new SurfaceSelector();
        return instance;
    }

    private SurfaceSelector() {
        setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (button != Input.Buttons.LEFT)
                    return false;
                // Cleared first, so the check below sees only a surface chosen by this click.
                RoomController.getInstance().setSelectedSurface(null);
                RoomController.getInstance().selectSurface(localToStageCoordinates(new Vector2(x, y)));
                // Removed before the wall view opens, so the tool is gone when the plan comes
                // back.
                remove();
                if (RoomController.getInstance().getSelectedSurface() != null)
                    SurfaceScreen.open(RoomController.getInstance().getSelectedSurface());
                return true;
            }

            @Override
            public boolean keyDown(InputEvent event, int keycode) {
                if (keycode == Input.Keys.ESCAPE)
                    remove();
                // Every key is reported as handled, Escape or not.
                return true;
            }
        });
    }
}
