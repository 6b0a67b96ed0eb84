/*
 * Shows one wall side; open builds the screen with a new SurfaceController for the surface, and
 * the screen switches to the plumbing editor on demand. show subscribes to PLUMBING_EDITOR and
 * END_PLUMB_EDITOR and reloads the actors, and render draws the stage, then the controller's
 * pipes, then the plumbing editor while its batch exists. That batch marks plumbing mode:
 * startPlumbing creates it and hands input to the editor, and the end event disposes it, returns
 * input to the controller's multiplexer and reloads the actors. hide unsubscribes both screen and
 * controller, clears the selection and disposes the controller.
 */
package melrorio.screens.wall;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;

import dressing.events.Event;
import dressing.events.EventDriver;
import dressing.events.EventHandler;
import dressing.mathutils.Surface;

import melrorio.Commun.AbstractScreen;
import melrorio.Commun.GroupSelection;
import melrorio.Commun.ScreenController;
import melrorio.scenes.Scene;
import melrorio.scenes.SceneEvent;
import melrorio.screens.ObjectEditor.PlumbingEditor;

// the elevation of one wall side, driven by its controller; PLUMBING_EDITOR draws pipes on it until END_PLUMB_EDITOR
public class SurfaceScreen extends AbstractScreen implements EventHandler {
    private final ScreenController controller;
    private SpriteBatch plumbingBatch;

    public SurfaceScreen(ScreenController controller) {
        this.controller = controller;
    }

    /** shows the wall view of the surface in place of the current screen */
    public static void open(Surface surface) {
        // Each call builds a fresh screen and controller rather than reusing earlier ones.
        Scene.game.setScreen(new SurfaceScreen(new SurfaceController(surface)));
    }

    @Override
    public ScreenController getController() {
        return controller;
    }

    @Override
    public void show() {
        subscribe(SceneEvent.PLUMBING_EDITOR.name(), SceneEvent.END_PLUMB_EDITOR.name());
        controller.reloadActors();
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(1, 1, 1, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        controller.getStage().act(delta);
        // Applied every frame because the plumbing pass below sets the GL viewport to the whole
        // window.
        controller.getStage().getViewport().apply();
        controller.getStage().draw();
        ((SurfaceController) controller).drawPipes();
        if (plumbingBatch != null) {
            // The editor draws over the whole window rather than the stage's viewport.
            Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
            PlumbingEditor.getEditor().draw(plumbingBatch);
        }
    }

    @Override
    public void resize(int width, int height) {
        controller.getStage().getViewport().update(width, height, true);
        // The plumbing batch's projection follows the window in pixels.
        if (plumbingBatch != null)
            plumbingBatch.getProjectionMatrix().setToOrtho2D(0, 0, width, height);
    }

    @Override
    public void handle(Event event) {
        if (SceneEvent.valueOf(event.getTopic()) == SceneEvent.PLUMBING_EDITOR) {
            startPlumbing();
        } else if (plumbingBatch != null) {
            plumbingBatch.dispose();
            plumbingBatch = null;
            Gdx.input.setInputProcessor(((SurfaceController) controller).getInputMultiplexer());
            controller.reloadActors();
        }
    }

    // the plumbing editor sees the wall through a camera whose far plane is the wall, scaled as the stage shows it
    private void startPlumbing() {
        Surface surface = ((SurfaceController) controller).getSurface();
        // Pixels per metre are the stage's on-screen width over the wall's length: a 3 m wall
        // shown 900 px wide gives 300, so a 1200 × 600 window becomes a 4 × 2 m camera.
        float pixelsPerMetre = controller.getStage().getViewport().getScreenWidth() / surface.getLength();
        OrthographicCamera camera = new OrthographicCamera(Gdx.graphics.getWidth() / pixelsPerMetre,
                Gdx.graphics.getHeight() / pixelsPerMetre);
        // The stage's centre is mapped onto the wall in world coordinates.
        Vector3 center = surface.toWorldCoords(new Vector3(controller.getStage().getWidth() / 2, controller.getStage().getHeight() / 2, 0));
        // One metre out along the normal and looking back along it, so the far distance of 1 lands
        // exactly on the wall.
        camera.position.set(center).mulAdd(surface.getNormal(), 1);
        camera.direction.set(surface.getNormal()).scl(-1);
        camera.up.set(Vector3.Y);
        camera.near = 0.01f;
        camera.far = 1;
        camera.update();
        PlumbingEditor editor = PlumbingEditor.getEditor();
        // The editor's origin is the wall's start height at the smaller x and smaller z of its two
        // ends.
        editor.setOrigin(new Vector3(Math.min(surface.getStart().x, surface.getEnd().x), surface.getStart().y,
                Math.min(surface.getStart().z, surface.getEnd().z)));
        editor.setCamera(camera);
        // A second PLUMBING_EDITOR during a session reuses the batch, so one batch is kept.
        if (plumbingBatch == null)
            plumbingBatch = new SpriteBatch();
        // The editor alone gets input until the end event restores the controller's multiplexer.
        Gdx.input.setInputProcessor(editor);
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    // another screen replaces this one: the controller stops listening and its stage goes
    @Override
    public void hide() {
        // Both the screen and its controller stop receiving events before the controller is
        // disposed.
        EventDriver.getDriver().unsubscribe(this);
        EventDriver.getDriver().unsubscribe(controller);
        GroupSelection.getInstance().clearSelection();
        if (plumbingBatch != null)
            plumbingBatch.dispose();
        ((SurfaceController) controller).dispose();
    }

    @Override
    public void dispose() {
        // dispose only clears the controller; its disposal happens in hide.
        controller.clear();
    }
}
