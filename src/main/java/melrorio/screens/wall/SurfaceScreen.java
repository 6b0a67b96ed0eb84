package melrorio.screens.wall;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;

import melrorio.Commun.AbstractScreen;
import melrorio.Commun.ScreenController;

// the elevation of one wall side, driven by its controller
public class SurfaceScreen extends AbstractScreen {
    private final ScreenController controller;

    public SurfaceScreen(ScreenController controller) {
        this.controller = controller;
    }

    @Override
    public ScreenController getController() {
        return controller;
    }

    @Override
    public void show() {
        controller.reloadActors();
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(1, 1, 1, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        controller.getStage().act(delta);
        controller.getStage().draw();
    }

    @Override
    public void resize(int width, int height) {
        controller.getStage().getViewport().update(width, height, true);
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void dispose() {
        controller.clear();
    }
}
