/*
 * Plain data holder for one part: machining operations (Usinage), their 2D positions, a map from
 * extrusions to 2D pieces, and the enclosing 2D piece. All of it is exposed both as public fields
 * and through getters and setters.
 */
package dramelin;

import com.badlogic.gdx.math.Vector2;

import dressing.cam.model.Usinage;
import dressing.model.Piece2D;

import java.util.ArrayList;
import java.util.HashMap;

public class Part {
	public ArrayList<Usinage> listExtrusion= new ArrayList<>() ;
   public ArrayList<Vector2> listposition = new ArrayList<>();
   /**
    * Left null by the no-argument constructor until it is set.
    */
   public HashMap<Extrusion,Piece2D> systemeextrusion;
   public Piece2D Containerpart;
   public Extrusion extrusionreferonce;
   /**
    * No constructor or accessor here sets it, so callers reach it only as the public field.
    */
   public HashMap< Usinage,Vector2> partdata=new HashMap<Usinage,Vector2>();


	public Part(){}
	
	/**
	 * Stores the given collections by reference, so later changes made by the caller show through
	 * here; extrusionreferonce and partdata keep their defaults.
	 */
	public Part(ArrayList<Usinage> listExtrusion,ArrayList<Vector2> listposition,HashMap<Extrusion, Piece2D> systemeextrusion,Piece2D containerpart) {
		super();
		this.listExtrusion =listExtrusion;
		this.listposition=listposition;
		this.systemeextrusion = systemeextrusion;
		this.Containerpart=containerpart;
	}
	
	public ArrayList<Usinage> getListExtrusion() {
		return listExtrusion;
	}

	public void setListExtrusion(ArrayList<Usinage> listExtrusion) {
		this.listExtrusion = listExtrusion;
	}
	
	

	public ArrayList<Vector2> getListposition() {
		return listposition;
	}

	public void setListposition(ArrayList<Vector2> listposition) {
		this.listposition = listposition;
	}

	public HashMap<Extrusion,Piece2D> getSystemeextrusion() {
		return systemeextrusion;
	}
	public void setSystemeextrusion(HashMap<Extrusion,Piece2D> systemeextrusion) {
		this.systemeextrusion = systemeextrusion;
	}
	/**
	 * Reads and writes the Containerpart field under the parentpart name.
	 */
	public Piece2D getParentpart() {
		return Containerpart;
	}
	public void setParentpart(Piece2D parentpart) {
		this.Containerpart = parentpart;
	}



}
