/*
 * Feeds all editor input through one InputMultiplexer, ordered UI stage, then the current tool,
 * then the camera controller. Each of the three subscribed events rebuilds that chain with one
 * tool (mover, selector or box builder) and gives it the camera currently in use. The mover and
 * box builder are kept as the active processor, which the controller draws each frame.
 * processInput must be called to install the multiplexer as the Gdx input processor.
 */
package melrorio.screens.ObjectEditor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;

import dressing.events.Event;
import dressing.events.EventHandler;

import melrorio.object3d.Object3D;
import melrorio.scenes.SceneEvent;

import java.util.ArrayList;

public class ObjectEditorInputHandler implements EventHandler {
    private final InputMultiplexer multiplexer;
    private final Stage stage;
    private final ObjectSelector objectSelector;
    private final BoxBuilder boxBuilder;
    private final TargetCamera cameraController;
    private final ObjectMover objectMover;
    /**
     * Null when the current tool has nothing to draw, which is the case for the selector and
     * before any tool event.
     */
    private DrawableInputProcessor activeProcesor;

    public ObjectEditorInputHandler(Stage stage, TargetCamera cameraController, ArrayList<Object3D> objects) {
        this.stage = stage;
        this.cameraController = cameraController;
        objectSelector = new ObjectSelector(cameraController.getCamera(), objects);
        boxBuilder = new BoxBuilder(cameraController.getCamera());
        objectMover = new ObjectMover(cameraController.getCamera());
        multiplexer = new InputMultiplexer();
        // The multiplexer stops at the first processor that handles an event, so the stage gets
        // clicks on UI widgets first. Until a tool event arrives, only the stage and camera
        // receive input.
        multiplexer.addProcessor(stage);
        multiplexer.addProcessor(cameraController);
        subscribeToEvent();
    }

    private void subscribeToEvent() {
        subscribe(SceneEvent.BUILD_CUBE.name());
        subscribe(SceneEvent.SELECT_OBJECT.name());
        subscribe(SceneEvent.MOVE_BTN_PRESSED.name());
    }

    @Override
    public void handle(Event event) {
        SceneEvent topic = SceneEvent.valueOf(event.getTopic());
        switch (topic) {
            case SELECT_OBJECT:
                selectObjects();
                break;
            case BUILD_CUBE:
                buildCubes();
                break;
            case MOVE_BTN_PRESSED:
                moveObject();
                break;
        }
    }

    private void moveObject() {
        objectMover.camera = cameraController.getCurrentCamera();
        // Clearing and re-adding keeps the tool between the stage and the camera, so the tool
        // handles drags before the camera can take them.
        multiplexer.clear();
        multiplexer.addProcessor(stage);
        multiplexer.addProcessor(objectMover);
        multiplexer.addProcessor(cameraController);
        activeProcesor = objectMover;
    }

    private void selectObjects() {
        multiplexer.clear();
        multiplexer.addProcessor(stage);
        objectSelector.setCamera(cameraController.getCurrentCamera());
        multiplexer.addProcessor(objectSelector);
        multiplexer.addProcessor(cameraController);
        // Nothing is drawn while selecting.
        activeProcesor = null;
    }

    private void buildCubes() {
        boxBuilder.setCamera(cameraController.getCurrentCamera());
        multiplexer.clear();
        multiplexer.addProcessor(stage);
        multiplexer.addProcessor(boxBuilder);
        multiplexer.addProcessor(cameraController);
        activeProcesor = boxBuilder;
    }

    public void processInput() {
        Gdx.input.setInputProcessor(multiplexer);
    }

    public BoxBuilder getBoxBuilder() {
        return boxBuilder;
    }

    /**
     * Called by the controller between its own begin and end, so the tool draws into an open
     * batch.
     */
    public void draw(ModelBatch batch) {
        if (activeProcesor != null) {
            activeProcesor.draw(batch);
        }
    }
}
