/*
 * Shows the room plan through the shared RoomController, with the screen kept as one instance.
 * show routes input to the controller's multiplexer, turns its handling on and raises the static
 * refresh flag. The next render that finds a current scene clears the flag and reloads the actors
 * before drawing. Each frame draws the plan stage first, then the UI stage over it.
 */
package melrorio.screens.room;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;

import dressing.model.ProjectManager;

import melrorio.Commun.AbstractScreen;
import melrorio.Commun.ScreenController;

// the 2D plan of the room, driven by RoomController
public class RoomScreen extends AbstractScreen {
    private static RoomScreen instance;

    public static RoomScreen getInstance() {
        if (instance == null)
            instance = new RoomScreen();
        return instance;
    }

    @Override
    public ScreenController getController() {
        return RoomController.getInstance();
    }

    @Override
    public void show() {
        RoomController controller = RoomController.getInstance();
        Gdx.input.setInputProcessor(controller.inputMultiplexer);
        controller.setHandle(true);
        // Raised on every show, so each return to the plan reloads its actors on the first frame
        // that has a current scene.
        RoomController.refresh = true;
    }

    @Override
    public void render(float delta) {
        RoomController controller = RoomController.getInstance();
        if (RoomController.refresh && ProjectManager.getManager().getCurrentScene() != null) {
            // Cleared before reloading, so one raise of the flag gives one reload; without a
            // current scene the flag stays raised and the reload waits.
            RoomController.refresh = false;
            controller.reloadActors();
        }
        Gdx.gl.glClearColor(1, 1, 1, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        controller.stage.act(delta);
        controller.stage.draw();
        controller.uiStage.act(delta);
        controller.uiStage.draw();
    }

    @Override
    public void resize(int width, int height) {
        RoomController controller = RoomController.getInstance();
        controller.stage.getViewport().update(width, height, true);
        // the 8 × 8 m world on a square stage (the camera stays pixel-true): one scale along x and y
        controller.stage.getViewport().setWorldSize(Math.min(width, height), Math.min(width, height));
        controller.uiStage.getViewport().update(width, height, true);
        controller.resizeStage();
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
        // Input handling stays off while another screen is shown; show turns it back on.
        RoomController.getInstance().setHandle(false);
    }

    @Override
    public void dispose() {
        RoomController.getInstance().clear();
    }
}
