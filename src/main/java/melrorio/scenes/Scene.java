package melrorio.scenes;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import dressing.mathutils.Edge;

import melrorio.Commun.Fleche;
import melrorio.Commun.Measure;
import melrorio.object3d.WorldObject;
import melrorio.screens.room.RoomController;
import melrorio.screens.wall.WallFragment;
import melrorio.ui.Note;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The scene of a kitchen (saved as scene.xml): its objects, its preferences, the walls' fragments, the objects set
 * in the walls (doors, and the other openings) and the annotations of the plan. Scene.game is the libGDX game
 * showing the current screen.
 */
public class Scene {
	public static Game game;

	public transient boolean requireRefresh;
	private ArrayList<WorldObject> sceneObjects = new ArrayList<>();
	private ScenePreferences preferences = new ScenePreferences();
	private HashMap<Edge, WallFragment> fragments = new HashMap<>();
	private boolean quotationMode;
	private transient ArrayList<Note> notes = new ArrayList<>();
	private transient ArrayList<Measure> measures = new ArrayList<>();
	private transient ArrayList<Fleche> fleches = new ArrayList<>();
	// centre in the world of each object set in a wall
	private transient HashMap<WorldObject, Vector3> doors = new HashMap<>();
	private transient HashMap<WorldObject, Vector3> constraints = new HashMap<>();

	/** adds the object once; refresh asks the views to rebuild (the plan reloads its actors) */
	public void addActor(WorldObject object, boolean refresh) {
		if (!sceneObjects.contains(object)) {
			sceneObjects.add(object);
		}
		if (refresh) {
			requireRefresh = true;
			RoomController.refresh = true;
		}
	}

	public void removeWorldObject(WorldObject object) {
		sceneObjects.remove(object);
		doors.remove(object);
		constraints.remove(object);
	}

	public ArrayList<WorldObject> getSceneObjects() {
		return sceneObjects;
	}

	public WorldObject getSelectedobject() {
		return sceneObjects.stream().filter(WorldObject::isSelected).findFirst().orElse(null);
	}

	public void addDoor(WorldObject object, Vector3 center) {
		constraints.remove(object);
		doors.put(object, center.cpy());
	}

	public void addConstraint(WorldObject object, Vector3 center) {
		doors.remove(object);
		constraints.put(object, center.cpy());
	}

	/** the door on the edge (perimeter coordinates, toWorld their world transform): {x, y, width, height}, or null */
	public float[] getDoors(Edge edge, Matrix4 toWorld) {
		for (Map.Entry<WorldObject, Vector3> door : doors.entrySet()) {
			Vector3 local = onEdge(door, edge, toWorld);
			if (local != null) {
				return new float[] { local.x, local.y, door.getKey().getRealWorldDimension().x, door.getKey().getRealWorldDimension().y };
			}
		}
		return null;
	}

	/** the opening on the edge: {x, y, z, length, height} in perimeter coordinates, or null */
	public float[] getConstraints(Edge edge, Matrix4 toWorld) {
		for (Map.Entry<WorldObject, Vector3> constraint : constraints.entrySet()) {
			Vector3 local = onEdge(constraint, edge, toWorld);
			if (local != null) {
				WorldObject object = constraint.getKey();
				return new float[] { local.x, local.y, local.z, object.getRealWorldDimension().x, object.getRealWorldDimension().y };
			}
		}
		return null;
	}

	// the centre in perimeter coordinates when the object crosses the edge (closer to it than its depth)
	private Vector3 onEdge(Map.Entry<WorldObject, Vector3> entry, Edge edge, Matrix4 toWorld) {
		WorldObject object = entry.getKey();
		if (!sceneObjects.contains(object) || object.isHidden()) {
			return null;
		}
		Vector3 local = entry.getValue().cpy().mul(toWorld.cpy().inv());
		Vector3 onEdge = new Vector3(edge.projectPoint(new Vector2(local.x, local.y)), local.z).mul(toWorld);
		return onEdge.dst(entry.getValue()) <= Math.max(object.getRealWorldDimension().z, 0.01f) ? local : null;
	}

	public Map<Edge, WallFragment> getFragments() {
		return fragments;
	}

	public ArrayList<Note> getNotes() {
		return notes;
	}

	public ArrayList<Measure> getMeasures() {
		return measures;
	}

	public void addMeasure(Measure measure) {
		measures.add(measure);
	}

	public void removeMeasure(Measure measure) {
		measures.remove(measure);
		measure.getLineSegment().remove();
	}

	public ArrayList<Fleche> getFleches() {
		return fleches;
	}

	public void addFleche(Fleche fleche) {
		fleches.add(fleche);
	}

	public void removeFleche(Fleche fleche) {
		fleches.remove(fleche);
		fleche.getFlecheSegment().remove();
	}

	public ScenePreferences getPreferences() {
		return preferences;
	}

	public void setPreferences(ScenePreferences preferences) {
		this.preferences = preferences;
	}

	public boolean getQuotationMode() {
		return quotationMode;
	}

	public void setQuotationMode(boolean quotationMode) {
		this.quotationMode = quotationMode;
	}
}
