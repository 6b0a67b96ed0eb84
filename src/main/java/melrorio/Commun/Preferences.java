/*
 * Holds mutable global state shared across the program: the room screen, world and wall
 * dimensions, the game, a list of 3D model instances, a view flag and a map from element labels to
 * model texture names. init must run before that map is read, or every lookup returns null;
 * calling it again just overwrites the same keys.
 */
package melrorio.Commun;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.utils.Array;

import melrorio.screens.room.RoomScreen;

import java.util.HashMap;

public class Preferences {

	
	public static RoomScreen SCREEN_2D;
	public static float WORLD_WIDTH=8;
	public static float WORLD_HEIGHT=8;
	public static float WALL_SCALE=100;
	public static float WALL_HEIGHT=2.5f;
	public static float WALL_WIDTH=0.1f;
	public static float PILLAR_WIDTH=0.2f;
	public static Game game;
	/**
	 * Starts null, so code reading it must check before use.
	 */
	public static Array<ModelInstance> caisson3d=null;
	
	public static boolean VIEW=true;
		
	// model textures names

	public static final HashMap<String, String> elementsTexures = new HashMap<>();

	public static void init() {
	
	elementsTexures.put("Element bas four", "element bas four");
	elementsTexures.put("Element Colonne four", "colonne four 1 porte sans poignee");
	elementsTexures.put("Element Colonne four microonde", "colonne four microonde 2 porte sans poignee ");
	elementsTexures.put("Element Colonne frigo", "colonne frigo  porte poignee gauche model 5");
	// Some texture values keep doubled or trailing spaces and are stored exactly as written.
	elementsTexures.put("Element bas simple", "1port element bas sans poignee(3)");
	elementsTexures.put("Element Haut simple", "2port element top horizontale poignee2");
	elementsTexures.put("Element Haut Niche H", "element niche ");
	
		
	}
}
