/*
 * Switches a 3D view between an orbiting perspective camera and an orthographic camera placed on
 * one of six axis-aligned sides of the orbit center. A side-projection scene event aims the
 * orthographic camera, and any later press switches back to the perspective camera. Right-button
 * drags orbit and scrolling advances through the inherited controller. Every switch goes through
 * setCurrentCamera, which announces the new camera as an event.
 */
package melrorio.screens.ObjectEditor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import dressing.events.Event;
import dressing.events.EventDriver;
import dressing.events.EventHandler;

import gdx.app.camera.PerspectiveCameraController;

import melrorio.scenes.SceneEvent;

public class TargetCamera extends PerspectiveCameraController implements InputProcessor, EventHandler {

    /**
     * BOTTOM shares the default branch, so it also covers any value without its own case.
     */
    public enum SIDE {FACE, BACK, TOP, BOTTOM, LEFT, RIGHT}

    private OrthographicCamera orthoCam;
    private final Vector2 tmp = new Vector2();

    /**
     * Kept with y flipped to a bottom-left origin, so drag deltas grow upward.
     */
    private final Vector2 lastClick = new Vector2();

    private Camera currentCamera;

    /**
     * True only after a right-button press, and it is what lets touchDragged orbit.
     */
    boolean dragEnabled;

    public TargetCamera(Camera camera, Vector3 target) {
        super();
        this.camera = camera;
        // Copied, so later changes to the caller's vector do not move the orbit center.
        this.orbitCenter = target.cpy();

        // With the camera 10 units from the center, near 2 and far 20 show depths from 8 units in
        // front of the center to 10 units behind it.
        orthoCam = new OrthographicCamera(10, 10);

        orthoCam.near = 2.0F;
        orthoCam.far = 20.0F;
        orthoCam.up.set(0, 1, 0);
        orthoCam.update();

        currentCamera = camera;

        subscribe(SceneEvent.SIDE_PROJECTION.name());

    }

    private void setToOrtho(Event event) {

        // Events whose data is not a SIDE are ignored, and the current camera stays as it was.
        if (event.getData() instanceof SIDE) {
            SIDE side = (SIDE) event.getData();
            Vector3 position = orbitCenter.cpy();

            switch (side) {
                case FACE: {
                    position.add(0, 0, 10);
                    orthoCam.up.set(0, 1, 0);
                    break;
                }
                case BACK: {
                    position.add(0, 0, -10);
                    orthoCam.up.set(0, 1, 0);
                    break;
                }
                case TOP: {
                    position.add(0, 10, 0);
                    // When looking along y, a y-up vector would be parallel to the view direction,
                    // so z is used as up.
                    orthoCam.up.set(0, 0, 1);
                    break;
                }
                case LEFT: {
                    position.add(-10, 0, 0);
                    orthoCam.up.set(0, 1, 0);
                    break;
                }
                case RIGHT: {
                    position.add(10, 0, 0);
                    orthoCam.up.set(0, 1, 0);
                    break;
                }
                case BOTTOM:
                default: {
                    position.add(0, -10, 0);
                    orthoCam.up.set(0, 0, 1);
                    break;
                }
            }
            orthoCam.position.set(position);
            orthoCam.lookAt(this.orbitCenter);
            orthoCam.update();
            setCurrentCamera(orthoCam);
        }
    }


    @Override
    public boolean keyDown(int keycode) {
        return false;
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
        // Any press leaves the side view, even one that is then ignored.
        EventDriver.getDriver().deliverEvent(new Event(SceneEvent.CLEAR_KEYBOARD_FOCUS.name(), null));

        setCurrentCamera(camera);

        if (button == Input.Buttons.RIGHT) {
            lastClick.set(screenX, Gdx.graphics.getHeight() - screenY);
            dragEnabled = true;
            return true;
        } else {
            dragEnabled = false;
            // Other buttons are not consumed, so later input processors still receive them.
            return false;
        }
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        if (dragEnabled) {
            Vector2 mvt = (new Vector2(screenX, Gdx.graphics.getHeight() - screenY)).sub(lastClick);
            // The movement is scaled per axis; for example, on a 1000x500 screen a 100 by 50 pixel
            // drag orbits by 1.0 and 0.5.
            mvt.scl(10f / Gdx.graphics.getWidth(), 5f / Gdx.graphics.getHeight());
            orbit(mvt.x, mvt.y);
            // Resetting the anchor makes each drag event orbit only by its own increment.
            lastClick.set(screenX, Gdx.graphics.getHeight() - screenY);
            return true;
        }
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        tmp.set(screenX, Gdx.graphics.getHeight() - screenY);
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        // An amountY of 1 becomes advance(-1), and the scroll is always consumed.
        advance(-amountY);
        return true;
    }

    @Override
    public void handleKeyDown() {

    }

    @Override
    public void handle(Event event) {
        // valueOf throws IllegalArgumentException if the topic is not a SceneEvent name.
        SceneEvent sceneEvent = SceneEvent.valueOf(event.getTopic());
        switch (sceneEvent) {
            case SIDE_PROJECTION: {
                setToOrtho(event);
            }
        }
    }

    public Camera getCurrentCamera() {
        return currentCamera;
    }

    public void setCurrentCamera(Camera camera) {
        // The event fires only when the reference changes, so repeated presses while already on
        // the perspective camera send nothing.
        boolean changed = this.currentCamera != camera;
        this.currentCamera = camera;
        if (changed) {EventDriver.getDriver().deliverEvent(new Event(SceneEvent.TARGET_CAMERA_CHANGED.name(), currentCamera));}
    }


}
