/*
 * Contract for a screen that receives events as an EventHandler, places actors on a scene2d Stage
 * and keeps Object2D and WorldObject in step in both directions. Actors arrive as plain Object, so
 * each implementation decides which types it accepts.
 */
package melrorio.Commun;

import com.badlogic.gdx.scenes.scene2d.Stage;

import dressing.events.EventHandler;
import dressing.ui.ChangeCommandController;

import melrorio.object3d.Object2D;
import melrorio.object3d.WorldObject;

public interface ScreenController extends EventHandler{
	public void dropActor(Object actor, float x, float y);
	
	public void addActor(Object actor);
	public void removeActor(Object actor);
	public void rectifyPosition(Object2D actor);
	public void updateWorldObject(Object2D actor);
	public void updateObject2D(Object2D object);
	public void updateObject2D(WorldObject object);
	public Object getObject2D(WorldObject	object);
	public void reloadActors();
	
	public Stage getStage();
	
	public float[] getScales();
	public ChangeCommandController getChangeCommandController();
	
	public void clear();
}
