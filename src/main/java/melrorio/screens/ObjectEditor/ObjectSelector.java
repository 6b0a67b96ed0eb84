/*
 * Picks 3D objects under the mouse for an editor view. A click is unprojected to a world point,
 * pushed slightly away from the camera, then tested against each object in list order; the first
 * hit becomes the selection, goes to ObjectEditorController, and a right click on a hit also
 * publishes OBJECT3D_RIGHT_CLICKED. Mouse moves publish the world point under the cursor as a MSG
 * event. A TARGET_CAMERA_CHANGED event carrying a Camera swaps the camera used for unprojection.
 */
package melrorio.screens.ObjectEditor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import dressing.events.Event;
import dressing.events.EventDriver;
import dressing.events.EventHandler;

import melrorio.object3d.Object3D;
import melrorio.scenes.SceneEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class ObjectSelector implements InputProcessor, EventHandler {
    private ArrayList<Object3D> objects;
    private Camera camera;
    private Object3D selection;

    public ObjectSelector(Camera camera, ArrayList<Object3D> list) {
        this.camera = camera;
        objects = list;
        subscribe(SceneEvent.TARGET_CAMERA_CHANGED.name());
    }

    /**
     * Clears the selection first, so a miss leaves the field null, but the controller is only told
     * about hits.
     */
    public Object3D selectAt(Vector3 point) {
        selection = null;
        Object3D object;
        for(Iterator<Object3D> it = objects.iterator(); it.hasNext();) {
            object = it.next();
            // Cheap sphere test before contains: with position at the origin and radius 2, a point
            // at (3,0,0) has distance 3 and is skipped.
            if (object.getPosition().dst(point) < object.getRadius()){
                if (object.contains(point)){
                    selection = object; break;
            }}
        }
        if (selection != null){
            ObjectEditorController.setSelection(selection);
        }
        return selection;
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
        Vector3 worldPoint = ScreenUtilities.getRealWorldPoint(screenX, screenY,camera);
        System.err.println("touch down at: " + worldPoint);
        Vector3 v = worldPoint.cpy().sub(camera.position);
        // Moves the point 0.05 world units further along the ray from the camera, so a point 10
        // units away ends up 10.05 away.
        v.nor().scl(0.05f);
        worldPoint.add(v);
        selectAt(worldPoint);

        // right click pressed?
        if (button == Input.Buttons.RIGHT && selection != null) {
            HashMap<String, Object> eventInfo = new HashMap<>();
            // normalize y-coordinates to OpenGL coordinate system
            eventInfo.put("location", new Vector2(screenX, Gdx.graphics.getHeight() - screenY));
            eventInfo.put("object", selection);
            EventDriver.getDriver().deliverEvent(new Event(SceneEvent.OBJECT3D_RIGHT_CLICKED.name(), eventInfo));
        }
        // Returning true consumes the click so later input processors do not see it.
        if(selection != null)
            return true;
        else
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


        // The depth buffer's y axis runs bottom-up, while unproject takes top-left screen
        // coordinates, so only the read is flipped.
        float z = ScreenUtilities.getDepthFromBuffer(screenX, Gdx.graphics.getHeight() - screenY);
        Vector3 realWorldPoint = camera.unproject(new Vector3(screenX, screenY, z));

        EventDriver.getDriver().deliverEvent(new Event(SceneEvent.MSG.name(), realWorldPoint.toString() ));

        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    public Camera getCamera() {
        return camera;
    }

    public void setCamera(Camera camera) {
        this.camera = camera;
    }

    @Override
    public void handle(Event event){
        // valueOf throws for a topic that is not a SceneEvent name.
        SceneEvent eventValue = SceneEvent.valueOf(event.getTopic());
        switch(eventValue) {
            case TARGET_CAMERA_CHANGED:
                cameraChanged(event);
                break;
            default:
                // unhandled event
        }
    }

    private void cameraChanged(Event event) {
        // Payloads that are not a Camera are ignored and the current camera stays.
        if (event.getData() instanceof Camera){
            setCamera((Camera) event.getData());
        }
    }
}
