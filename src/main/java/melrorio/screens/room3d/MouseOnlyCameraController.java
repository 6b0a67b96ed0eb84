/*
 * Drives a 3D room view with the mouse and a few keys, switching between the inherited perspective
 * camera and an orthographic camera it owns. currentCamera names the active one: numpad keys and
 * object isolation switch to the orthographic camera, and a left double click or setCurrentCamera
 * switches back. Held movement keys are polled in update. Drags call the inherited pan, orbit,
 * tilt and vertical moves, and scrolling either zooms the orthographic camera toward the world
 * point last seen under the mouse or moves the perspective camera forward. An ISOLATE_OBJECT event
 * frames one object orthographically from the side that faces the active camera.
 */
package melrorio.screens.room3d;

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

import melrorio.object3d.KitchenElement;
import melrorio.object3d.Object3D;
import melrorio.scenes.SceneEvent;
import melrorio.screens.ObjectEditor.ScreenUtilities;

import java.util.HashMap;

public class MouseOnlyCameraController extends PerspectiveCameraController implements InputProcessor, EventHandler{
    /**
     * Reused for every side view and for isolation; each switch overwrites its settings, and
     * resetOrthographicCamera restores them.
     */
    private OrthographicCamera orthoCamera;
    private Camera currentCamera;
    /**
     * Last pointer position in y-up screen coordinates. It is set on touchDown and advanced on
     * each drag, so movement is measured step by step.
     */
    private Vector2 tmpLocation = new Vector2();
    private Vector2 tmpDrag = new Vector2();
    private Vector3 tmpTarget = new Vector3();
    /**
     * World point under the mouse, refreshed in mouseMoved against the active camera and used as
     * the scroll-zoom target.
     */
    private Vector3 realWorldPoint = new Vector3();
    /**
     * Milliseconds of the last left press; because it starts at 0, the first press can never count
     * as a double click.
     */
    private long lastClickDate;
    private boolean doubleClick;
    private Object3D isolatedObject;
    
    public MouseOnlyCameraController(Camera camera) {
        subscribe(SceneEvent.ISOLATE_OBJECT.name());
        this.camera = camera;
        // The view is 8 by 8 world units and clips from 0 to 10 along its view direction; the
        // camera sits at the orbit centre looking toward negative Z.
        orthoCamera = new OrthographicCamera(8,8);
        orthoCamera.near = 0;
        orthoCamera.far = 10;
        orthoCamera.up.set(0, 1, 0);
        orthoCamera.position.set(orbitCenter);
        orthoCamera.lookAt(orthoCamera.position.cpy().add(0,0,-1));
        orthoCamera.update();
        
        // The perspective camera is active at first.
        currentCamera = camera;
        
    }
    
    /**
     * Restores the constructor's settings, undoing any side view and any viewport size set by an
     * off-screen isolation.
     */
    public void resetOrthographicCamera(){       
        orthoCamera.viewportWidth = 8;
        orthoCamera.viewportHeight = 8;
        orthoCamera.near = 0;
        orthoCamera.far = 10;
        orthoCamera.up.set(0, 1, 0);
        orthoCamera.position.set(orbitCenter);
        orthoCamera.lookAt(orthoCamera.position.cpy().add(0,0,-1));
        orthoCamera.update();
    }
    
    @Override
    public void update() {
        // Held keys are polled each frame before the camera update, so movement continues for as
        // long as a key stays down.
        handleKeyDown();
        camera.update();
    }
    
    /**
     * Z looks toward negative Z from z = 10 at height 1.25. Negative Y looks straight down from y
     * = 10 with +Z as up. X and negative X look from the orbit centre at height 1.25 toward x = 10
     * or x = -10. Any other vector leaves the cameras as they were, but CAMERA_MODE_CHANGED is
     * still delivered.
     */
    private void setToOrtho(Vector3 side){
        
        if(side.epsilonEquals(Vector3.Z)) {
            orthoCamera.up.set(0, 1, 0);
            orthoCamera.position.set(orbitCenter.x, 1.25f, 10);
            orthoCamera.lookAt(orbitCenter.x, 1.25f, 0);
            orthoCamera.update();
            currentCamera = orthoCamera;
        }else if(side.epsilonEquals(new Vector3(0, -1, 0))) {
            orthoCamera.up.set(0, 0, 1);
            orthoCamera.position.set(orbitCenter.x, 10, orbitCenter.z);
            orthoCamera.lookAt(orbitCenter.x, 0, orbitCenter.z);
            orthoCamera.update();
            currentCamera = orthoCamera;
        }else if(side.epsilonEquals(Vector3.X)){
            orthoCamera.up.set(0, 1, 0);
            orthoCamera.position.set(orbitCenter.x, 1.25f, orbitCenter.z);
            orthoCamera.lookAt(10, 1.25f, orbitCenter.z);
            orthoCamera.update();
            currentCamera = orthoCamera;
        }else if(side.epsilonEquals(Vector3.X.cpy().scl(-1))){
            orthoCamera.up.set(0, 1, 0);
            orthoCamera.position.set(orbitCenter.x, 1.25f, orbitCenter.z);
            orthoCamera.lookAt(-10, 1.25f, orbitCenter.z);
            orthoCamera.update();
            currentCamera = orthoCamera;
        }
        
        EventDriver.getDriver().deliverEvent(new Event(SceneEvent.CAMERA_MODE_CHANGED.name(), null));
    }

    public Camera getCurrentCamera() {
        return currentCamera;
    }

    public void setCurrentCamera(Camera camera) {
        // Only an actual change resets the orthographic camera and announces the mode change, so
        // passing the already active camera does nothing.
        if(camera!=this.currentCamera){
            this.currentCamera = camera;
            resetOrthographicCamera();
            EventDriver.getDriver().deliverEvent(new Event(SceneEvent.CAMERA_MODE_CHANGED.name(), null));
        }
    }
    
    @Override
    public void handleKeyDown(){
        if(Gdx.input.isKeyPressed(Input.Keys.UP)) moveVertically(1f);
        if(Gdx.input.isKeyPressed(Input.Keys.DOWN)) moveVertically(-1f);
        if(Gdx.input.isKeyPressed(Input.Keys.Q)) lookLaterally(+1f);
        if(Gdx.input.isKeyPressed(Input.Keys.D)) lookLaterally(-1f);
        if(Gdx.input.isKeyPressed(Input.Keys.Z)) moveForward(0.5f);
        if(Gdx.input.isKeyPressed(Input.Keys.S)) moveForward(-0.5f);
    }
    
    @Override
    public boolean keyDown(int keycode) {
        // Minus passes 1.1 and plus passes 0.9 to adjustFieldOfView. Numpad 8, 4, 6 and 5 select
        // the Z, X, negative X and downward side views.
        if(keycode == Input.Keys.MINUS){
            adjustFieldOfView(1.1f);
        }
        if(keycode == Input.Keys.PLUS){
            adjustFieldOfView(0.9f);
        }
        if(keycode == Input.Keys.NUMPAD_8){
            setToOrtho(Vector3.Z);
        }
        if(keycode == Input.Keys.NUMPAD_4){
            setToOrtho(Vector3.X);
        }
        if(keycode == Input.Keys.NUMPAD_6){
            setToOrtho(Vector3.X.cpy().scl(-1));
        }
        if(keycode == Input.Keys.NUMPAD_5){
            setToOrtho(Vector3.Y.cpy().scl(-1));
        }
        // Returning true marks every key event as handled, so an InputMultiplexer passes none of
        // them to later processors.
        return true;
    }

    @Override
    public boolean keyUp(int keycode) {
        return true;
    }

    @Override
    public boolean keyTyped(char character) {
        return true;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        EventDriver.getDriver().deliverEvent(new Event(SceneEvent.CLEAR_KEYBOARD_FOCUS.name(), null));
        
        if(button==Input.Buttons.LEFT){
            long instant = System.currentTimeMillis();
            doubleClick = false;
            // Two left presses less than 400 ms apart form a double click. In the orthographic
            // view, a double click returns to the perspective camera and asks for all hidden
            // objects to be shown again.
            if(instant-lastClickDate<400) doubleClick = true;
            lastClickDate = instant;
            
            // a double click leaves the orthographic view
            if(currentCamera==orthoCamera && doubleClick){
                setCurrentCamera(camera);
                EventDriver.getDriver().deliverEvent(new Event(SceneEvent.UNHIDE_ALL.name(), null));
            }
        }
        else if(button == Input.Buttons.RIGHT && currentCamera==orthoCamera){
            HashMap<String, Object> eventInfo = new HashMap<String, Object>();
            eventInfo.put("location", new Vector2(screenX , Gdx.graphics.getHeight() - screenY));
            eventInfo.put("object", this.isolatedObject);
            eventInfo.put("content", 0);
            EventDriver.getDriver().deliverEvent(new Event(SceneEvent.OBJECT3D_RIGHT_CLICKED.name(), eventInfo));
        }
        // Stored for every button, so the next drag measures from this press.
        tmpLocation.set(screenX, Gdx.graphics.getHeight()-screenY);
        return true;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        
        tmpDrag.set(screenX, Gdx.graphics.getHeight()-screenY);
        // Only the direction of each step counts: the vector from the new point back to the
        // previous one is normalised and scaled to length 0.1. A drag event with no movement gives
        // zero amounts. Dragging right by any distance gives x = -0.1, so orbit receives -18 and a
        // right-button pan receives -0.5.
        Vector2 mvm = tmpLocation.cpy().sub(tmpDrag).nor().scl(0.1f);
        // The larger component decides the move: horizontal steps pan sideways with the right
        // button or orbit with the left, and vertical steps move vertically with the right button
        // or tilt with the left.
        if(Math.abs(mvm.x)>Math.abs(mvm.y)){
            if(Gdx.input.isButtonPressed(Input.Buttons.RIGHT)){
                moveLaterally(5*mvm.x); //mouse translation
            }
            if(Gdx.input.isButtonPressed(Input.Buttons.LEFT)){
                orbit(180*mvm.x);       //mouse orbit movement
            }
        }else{
            if(Gdx.input.isButtonPressed(Input.Buttons.RIGHT)){
                moveVertically(5*mvm.y);
            }
            if(Gdx.input.isButtonPressed(Input.Buttons.LEFT)){
                tilt(20*mvm.y);
            }
        }
        
        tmpLocation.set(tmpDrag);
        return true;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        // Kept for scrolled; ScreenUtilities maps the pixel through whichever camera is active.
        realWorldPoint.set(ScreenUtilities.getRealWorldPoint(screenX, screenY, currentCamera));
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amount) {
        if(currentCamera==orthoCamera){
            // Scrolling up (negative amount) moves the camera 0.2 units toward the remembered
            // world point and scrolling down moves it away; depth is damped to a tenth before
            // normalising. Zoom changes by 0.1 per notch and never drops below 0.1, so zoom 0.15
            // scrolled up becomes 0.1.
            Vector3 translation = realWorldPoint.cpy().sub(orthoCamera.position).scl(1, 1, 0.1f).nor().scl(-0.2f*Math.signum(amount));
            orthoCamera.position.add(translation);
            orthoCamera.zoom=Math.max(.1f, orthoCamera.zoom+Math.signum(amount)*.1f);
            orthoCamera.update();
        }else{
            // The sign is reversed, so scrolling up (negative amount) moves the perspective camera
            // forward.
            moveForward(-amount);
        }
        return true;
    }

    @Override
    public void handle(Event event) {
        // Enum.valueOf throws for a topic that names no SceneEvent; the constructor subscribes
        // only to ISOLATE_OBJECT.
        SceneEvent se = SceneEvent.valueOf(event.getTopic());
        switch(se){
            case ISOLATE_OBJECT:{
                setToProjectionAgainst(event.getData(), false);
                break;
            }
            default:{
                break;
            }
        }
    }
    
    /**
     * Frames an Object3D in the orthographic camera and passes it to Room3DController for
     * isolation; any other data is ignored. Only offScreenMode resizes the viewport to the object;
     * otherwise the current viewport size is kept.
     */
    public void setToProjectionAgainst(Object data, boolean offScreenMode){
        if(data instanceof Object3D){
            isolatedObject = (Object3D)data;
            // measure the object in its optimal orientation, then restore it
            float angle = isolatedObject.getOptimalVolumeAngle();
            isolatedObject.rotate(Vector3.Y, angle);
            isolatedObject.calculateProperties();
            
            Vector3 dims = isolatedObject.getDimension();
            isolatedObject.rotate(Vector3.Y, -angle);
            isolatedObject.calculateProperties();
            Vector3 dir = new Vector3();
            // Default framing size: the larger horizontal extent and the height of the world
            // object's real-world dimension.
            float width = Math.max(isolatedObject.getWorldObject().getRealWorldDimension().x, isolatedObject.getWorldObject().getRealWorldDimension().z);
            float height = isolatedObject.getWorldObject().getRealWorldDimension().y;
            
            if(isolatedObject.getWorldObject() instanceof KitchenElement){
                // A KitchenElement's broad axis is its local X turned by its own rotation about Y.
                dir.set(1,0,0).rotate(Vector3.Y, isolatedObject.getWorldObject().getRotation());
            }else{
                // Otherwise the longer of the X and Z extents of dims gives both the width and the
                // axis, which is then rotated by -angle. For example, dims (0.6, 2, 1.2) picks Z,
                // so width becomes 1.2.
                Vector3 xVect = dims.cpy().scl(1, 0, 0);
                Vector3 zVect = dims.cpy().scl(0, 0, 1);
                dir = xVect.len2()<zVect.len2()?zVect:xVect;
                width = dir.len();
                dir.nor().rotate(Vector3.Y,-angle);
            }
            
            // look at the object from the side facing the current camera
            dir = dir.crs(0, 1, 0);
            Vector3 l = getCurrentCamera().position.cpy().sub(isolatedObject.getPosition());
            if(l.dot(dir)<0) dir.scl(-1);
            dir.scl(2);
            
            Vector3 cameraPosition = isolatedObject.getPosition().cpy().add(dir);
            
            // Adds a margin of half the width. With width 0.8 and height 2, off-screen mode gives
            // a 1.2 by 3 viewport, keeping the object's aspect ratio.
            float viewportWidth = width*1.5f;
                
            if(offScreenMode){    
                orthoCamera.viewportWidth = viewportWidth;
                orthoCamera.viewportHeight = viewportWidth*height/width;
            }
            
            orthoCamera.up.set(0, 1, 0);
            orthoCamera.position.set(cameraPosition);
            orthoCamera.lookAt(isolatedObject.getPosition().cpy());
            orthoCamera.update();
            currentCamera = orthoCamera;
            
            Room3DController.getInstance().isolateObject(isolatedObject);
        }
    }

    public OrthographicCamera getOrthoCamera() {
        return orthoCamera;
    }

    
}
