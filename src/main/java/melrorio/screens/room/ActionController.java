/*
 * Handles keyboard, mouse and scroll input for the top-down room view as a libGDX InputProcessor.
 * Control with Z or Y runs undo or redo through the current screen's controller. Key releases
 * adjust the first selected 2D object or toggle display flags on the shared ActionProcessor.
 * Clicks are turned into scene events and delivered through the EventDriver. Clicks under the zoom
 * tool, and scrolls with left Control held or the zoom tool active, change the stage's
 * orthographic camera zoom while keeping the world point under the cursor in place.
 */
package melrorio.screens.room;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import dressing.controller.tools.ToolController;
import dressing.events.Event;
import dressing.events.EventDriver;
import dressing.mathutils.Edge;

import melrorio.Commun.AbstractScreen;
import melrorio.Commun.ActionProcessor;
import melrorio.Commun.GroupSelection;
import melrorio.object3d.Object2D;
import melrorio.object3d.Wall;
import melrorio.scenes.Scene;
import melrorio.scenes.SceneEvent;

import java.util.ArrayList;
import java.util.HashMap;

public class ActionController implements InputProcessor{
    private static final String TAG = ActionController.class.getName();
    
    public static Wall selectedWall = null;
    /**
     * Reloaded from the group selection on every keyUp; null when nothing is selected or the first
     * element could not be cast to Object2D.
     */
    private Object2D selectedActor=null;
    private ArrayList<Vector3> points = new ArrayList<Vector3>();
    public static Edge measurement=null;
    Vector2 temporaryVertice;
    ArrayList<Vector2> vertices;

    @Override
    public boolean keyDown(int keycode) {
    	// ctrl+Z undoes, ctrl+Y redoes
		if(Gdx.input.isKeyPressed(Input.Keys.CONTROL_LEFT) || Gdx.input.isKeyPressed(Input.Keys.CONTROL_RIGHT)){
			if(keycode==Input.Keys.Z){
				((AbstractScreen)Scene.game.getScreen()).getController().getChangeCommandController().undo();
			}
			if(keycode==Input.Keys.Y){
				((AbstractScreen)Scene.game.getScreen()).getController().getChangeCommandController().redo();
			}
		}
        // Returning false lets the same key press reach other input processors, even after an undo
        // or redo.
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        Gdx.app.debug(TAG, "key up");
       try{
            // Any exception, such as a failed cast, leaves selectedActor null, so the R and P
            // branches are skipped.
            this.selectedActor =  (Object2D)GroupSelection.getInstance().getFirstElement();
        }catch(Exception e){
            this.selectedActor = null;
        }
        if (keycode == Input.Keys.R && this.selectedActor != null) {
			this.selectedActor.adjustRotation();
			return true;
		}
        else if(keycode == Input.Keys.P && this.selectedActor != null) {
            this.selectedActor.adjustPosition();
            return true;
		} 
        else if (keycode == Input.Keys.CONTROL_LEFT && ToolController.getInstance().isDRAW_ROOM_POLYGONE()) { 	
            if (GroupSelection.getInstance().getSelection() != null) GroupSelection.getInstance().clearSelection();
            return true;
        }
        else if (keycode == Input.Keys.F1) {
            ActionProcessor.getProcessor().setShowTop(!ActionProcessor.getProcessor().isShowTop());
            return true;
        }
        else if (keycode == Input.Keys.F2) {
            ActionProcessor.getProcessor().setShowBottom(!ActionProcessor.getProcessor().isShowBottom());
            return true;
        }
        else if (keycode == Input.Keys.F3) {
            ActionProcessor.getProcessor().setShowColonne(!ActionProcessor.getProcessor().isShowColonne());
            return true;
        }
        else if (keycode == Input.Keys.F12) {
            ActionProcessor.getProcessor().setShowInnerQuotations(!ActionProcessor.isShowInnerQuotations());
            return true;
        }
        else if (keycode == Input.Keys.F11) {
            ActionProcessor.getProcessor().setShowOuterQuotations(!ActionProcessor.isShowOuterQuotations());
            return true;
        }
        else if (keycode == Input.Keys.D) {
			RoomController roomController = RoomController.getInstance();
			roomController.setDebugEdges(false);
		}
        else if(keycode == Input.Keys.F7){
            // F7 sets the zoom back to 1, and setToOrtho(false) re-centres the camera with a y-up
            // viewport sized to the current window.
            OrthographicCamera cam = (OrthographicCamera)RoomController.getInstance().stage.getCamera();
            cam.zoom=1.0f;
            cam.setToOrtho(false);
        }
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        if(button==Input.Buttons.RIGHT){
            HashMap<String,Object> map = new HashMap<String,Object>();
            // Screen y grows downward, so it is flipped against the stage height to give the
            // handlers a location measured from the bottom-left.
            map.put("location", new Vector2(screenX , RoomController.getInstance().getStage().getHeight() - screenY));
            map.put("source", RoomController.TOP_VIEW);
            Event event = new Event(SceneEvent.OBJECT_RIGHT_CLICK.name(), map);
            
            EventDriver.getDriver().deliverEvent(event);
            return true;
        }
        // Any other button first reports a click on empty space, and only under the zoom tool does
        // it also zoom the camera.
        Event event = new Event(SceneEvent.VOID_CLICK.name(), "");
        EventDriver.getDriver().deliverEvent(event);
        if (ToolController.getInstance().isZOOM()){
            OrthographicCamera cam = (OrthographicCamera)RoomController.getInstance().stage.getCamera();
            float z=cam.zoom;
            Vector3 tp = new Vector3();
            // A left click zooms in by 0.2, so zoom 1.0 becomes 0.8. The right-button branch is
            // never reached because right clicks returned above. Any other button, such as middle,
            // zooms out by 0.2.
            int up=1;
            if(button==Input.Buttons.LEFT){
                up=-1;
            }else if(button==Input.Buttons.RIGHT){
                up=-1;
            }
            // Clamp to [0.2, 5]: near either limit the zoom snaps to the limit and a step past it
            // is cancelled. For example, at 0.21 a left click sets 0.2 and leaves it there.
            if(z<=0.22f){
                cam.zoom=0.2f;
                if(up<0)up=0;
            }if(z>=5-0.1f){
                cam.zoom=5.f;
                if(up>0)up=0;
            }
            // zoom around the cursor: keep the world point under it fixed
            cam.unproject(tp.set(Gdx.input.getX(),Gdx.input.getY(),0));
            // dx and dy start as the world point under the cursor before the zoom change.
            // Afterwards they hold how far that point drifted, and adding them to the camera
            // position puts the point back under the cursor.
            float dx=tp.x,dy=tp.y;
            cam.zoom+=up*.2f;
            
            cam.update();
            cam.unproject(tp.set(Gdx.input.getX(),Gdx.input.getY(),0));
            dx-=tp.x;
            dy-=tp.y;
            cam.position.add(dx,dy,0);
            cam.update();
            return true;
        }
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
    public boolean scrolled(float amountX, float amount) {
        // Scrolling zooms only while left Control is held or the zoom tool is active; otherwise
        // false lets other processors use the scroll.
        if(Gdx.input.isKeyPressed(Input.Keys.CONTROL_LEFT) || ToolController.getInstance().isZOOM()){
            OrthographicCamera cam = (OrthographicCamera)RoomController.getInstance().stage.getCamera();
            float z=cam.zoom;
            Vector3 tp = new Vector3();
            // Same [0.2, 5] clamp as touchDown, with exact limits. A positive amount zooms out:
            // amount 1 at zoom 1.0 gives 1.2, and amount -1 gives 0.8.
            if(z<=0.2f){
                cam.zoom=0.2f;
                if(amount<0)amount=0;
            }
            if(z>=5){
                cam.zoom=5;
                if(amount>0)amount=0;
            }
            // This tests the zoom read before clamping, so a zoom that was outside the range is
            // only snapped back on this call; the scroll is still consumed by returning true.
            if(z>=.2f && z<=5){
                // zoom around the cursor: keep the world point under it fixed
                cam.unproject(tp.set(Gdx.input.getX(),Gdx.input.getY(),0));
                float dx=tp.x,dy=tp.y;
                cam.zoom+=.2f*amount;
                cam.update();
                cam.unproject(tp.set(Gdx.input.getX(),Gdx.input.getY(),0));
                dx-=tp.x;
                dy-=tp.y;
                cam.position.add(dx,dy,0);
                cam.update();
                return true;
            }
            return true;
        }
        return false;
    }

}
