/*
 * Builds local coordinate systems for a rectangular piece, each a 4x4 libGDX matrix.
 * getPieceDimension reorders the piece's three outer sizes into length, height and thickness,
 * taking the direction of its longest groove as the length axis when it has one.
 * getMachineCoordSystem uses the same axis choice to build one frame per corner that maps world
 * points into coordinates relative to that corner. getPieceCoordinateSytem builds per-corner
 * frames that keep the world axes up to sign and place their origin at the corner's absolute
 * position scaled by 0.01.
 */
package dressing.mathutils;

import com.badlogic.gdx.math.Matrix3;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

import dressing.cam.model.Rainure;
import dressing.cam.model.Util;
import dressing.model.DesignObject3D;
import dressing.model.Piece2D;

import java.util.ArrayList;

public class CoordinateSystem {
/**
 * Identity transform with its origin at zero.
 */
public CoordinateSystem() {
	transform=new Matrix4();
	origin=new Vector3();
}
/**
 * Keeps the given vector itself, not a copy, as origin and as the translation of an otherwise
 * identity transform.
 */
public CoordinateSystem(Vector3 origin) {
	this.origin=origin;
	transform=new Matrix4();
	transform.setTranslation(origin);	
}
/**
 * Uses the given matrix itself as the transform; origin is left null in this constructor.
 */
public CoordinateSystem(Matrix4 transform) {
	this.transform=transform;
}
/**
 * Vector3.mul(Matrix4) overwrites the argument in place and returns it, so the caller's vector is
 * changed.
 */
private Vector3 coordsOf(Vector3 vector) {
	return vector.mul(transform);
}
public Matrix4 transform;
private Vector3 origin;
/**
 * Returns (length, height, thickness). Without grooves, length is the largest outer size; a
 * groove's axis overrides that choice. Example: extents 600, 720, 18 with no groove give (720,
 * 600, 18); with a groove along X they give (600, 720, 18).
 */
public static Vector3 getPieceDimension(Piece2D piece) {
	double LX=Math.max(Math.max(piece.getLongeurext(), piece.getHauteurext()), piece.getProfondeurext());
	piece.getParentdesign().getDesignCaissonType();
	Rainure plrainure=null;
	// Keeps the longest groove. On a tie, the groove whose axis has the larger dot product with
	// (longeur, hauteur, profondeur) wins, meaning the one that runs along the larger extent; on
	// an exact tie the first one found stays.
	for (DesignObject3D designObject3D : piece.getChilds()) {
		if(designObject3D instanceof Rainure) {
			Rainure rainure=(Rainure) designObject3D;
			if(plrainure!=null) {
				// traiter le cas ou il ya plusieurs rainures: prendre celle qui a la longueur la plus importante
				if(rainure.getRainureLength()>plrainure.getRainureLength()) {
					plrainure=rainure;
				}
				else if(rainure.getRainureLength()==plrainure.getRainureLength()) {
					Vector3 rainureAxe=Util.getDesignAxe(rainure);
					Vector3 plrainureAxe=Util.getDesignAxe(plrainure);
					
					Vector3 limits=new Vector3((float)piece.getLongeurext(),(float) piece.getHauteurext(),(float) piece.getProfondeurext());
					if(rainureAxe.dot(limits)>plrainureAxe.dot(limits))
						plrainure=rainure;
				}
			}
			else
				plrainure=(Rainure) designObject3D;
								
		}
	}
	Vector3 axeRainure=null;
	if(plrainure!=null) {
		axeRainure=Util.getDesignAxe(plrainure);
		// The axis is compared by reference with the shared Vector3.X and Vector3.Y constants, so
		// any other returned vector selects the profondeur extent.
		if(axeRainure==Vector3.X)
			LX=piece.getLongeurext();
		else if(axeRainure==Vector3.Y) 
			LX=piece.getHauteurext();
		else 
			LX=piece.getProfondeurext();
			
	}
	// Thickness is always the smallest extent, and height is whatever remains of the sum. Example:
	// 600 + 720 + 18 - 600 - 18 = 720.
	double LZ=Math.min(Math.min(piece.getLongeurext(), piece.getHauteurext()), piece.getProfondeurext());
	double LY=piece.getLongeurext()+piece.getHauteurext()+piece.getProfondeurext()-LX-LZ;
	return new Vector3((float)LX,(float)LY,(float)LZ);
}


/**
 * The list is in corner order. Each frame's x axis runs along the length, its z axis through the
 * thickness and its y axis along the remaining direction, with signs flipped per corner so the
 * axes point into the piece.
 */
public static ArrayList<CoordinateSystem> getMachineCoordSystem(Piece2D piece){
	double LX=Math.max(Math.max(piece.getLongeurext(), piece.getHauteurext()), piece.getProfondeurext());
	double LZ=Math.min(Math.min(piece.getLongeurext(), piece.getHauteurext()), piece.getProfondeurext());
	piece.getParentdesign().getDesignCaissonType();
	Rainure plrainure=null;
	for (DesignObject3D designObject3D : piece.getChilds()) {
		if(designObject3D instanceof Rainure) {
			Rainure rainure=(Rainure) designObject3D;
			if(plrainure!=null) {
				// traiter le cas ou il ya plusieurs rainures: prendre celle qui a la longueur la plus importante
				if(rainure.getRainureLength()>plrainure.getRainureLength()) {
					plrainure=rainure;
				}
				else if(rainure.getRainureLength()==plrainure.getRainureLength()) {
					Vector3 rainureAxe=Util.getDesignAxe(rainure);
					Vector3 plrainureAxe=Util.getDesignAxe(plrainure);
					
					Vector3 limits=new Vector3((float)piece.getLongeurext(),(float) piece.getHauteurext(),(float) piece.getProfondeurext());
					if(rainureAxe.dot(limits)>plrainureAxe.dot(limits))
						plrainure=rainure;
				}
			}
			else
				plrainure=(Rainure) designObject3D;
								
		}
	}

	Vector3 ex=new Vector3(1,0,0);
	Vector3 ey=new Vector3(0,1,0);
	Vector3 ez=new Vector3(0,0,1);
	Vector3 lengthAxe=Vector3.X;
	Vector3 depthAxe=Vector3.Z;
	// Without a groove, the length axis is whichever of longeur, hauteur or profondeur equals the
	// largest extent, checked in that order, so equal sizes resolve toward X.
	if(plrainure!=null) {
		//the piece is crosed by a rainure 
		lengthAxe=Util.getDesignAxe(plrainure);
	}
	else {
		if(LX==piece.getLongeurext())
			lengthAxe=Vector3.X;
		else if(LX==piece.getHauteurext()) {
			lengthAxe=Vector3.Y;
		}
		else {lengthAxe=Vector3.Z;
		}
		
	}
	//determiner l'axe z pour la piece il ny a pas de cas ou il faut conder par rapport à la rainure
		depthAxe=Vector3.Z;
		// Thickness is never taken from the groove. Equal sizes resolve toward X, then Y, and fall
		// back to Z.
		if(LZ==piece.getLongeurext())
			depthAxe=Vector3.X;
		else if(LZ==piece.getHauteurext()) {
			depthAxe=Vector3.Y;
		}
		
		// Subtracting the length and thickness axes from (1,1,1) leaves the third unit axis when
		// the two differ. Example: length X and thickness Z give (0,1,0).
		Vector3 heightAxe=ex.cpy().add(ey.cpy()).add(ez.cpy()).sub(lengthAxe.cpy()).sub(depthAxe.cpy());
		
	//construire 8 systeme de coordonnées dans les 8 coins de la piece
	ArrayList<Vector3> origines=piece.getCornersList();
	// The j-th sign triple is paired with the j-th corner, so getCornersList must list corners in
	// this same sign order.
	ArrayList<Vector3> reflections=new ArrayList<>();
	reflections.add(new Vector3(1,1,1));
	reflections.add(new Vector3(1,1,-1));
	reflections.add(new Vector3(1,-1,1));
	reflections.add(new Vector3(1,-1,-1));
	reflections.add(new Vector3(-1,1,1));
	reflections.add(new Vector3(-1,1,-1));
	reflections.add(new Vector3(-1,-1,1));
	reflections.add(new Vector3(-1,-1,-1));
	
	ArrayList<CoordinateSystem> list=new ArrayList<>();
	int j=0;
	for (Vector3 origine : origines) {

		Vector3 dx=lengthAxe.cpy().scl(reflections.get(j));
		Vector3 dy=heightAxe.cpy().scl(reflections.get(j));
		Vector3 dz=depthAxe.cpy().scl(reflections.get(j));
		

	// Matrix3 reads this array column-major, so dx, dy and dz become its columns. Its inverse maps
	// world directions into the local axes.
	float[] t=new float[] {dx.x,dx.y,dx.z,dy.x,dy.y,dy.z,dz.x,dz.y,dz.z};
	 Matrix3 mt=new Matrix3(t).inv();
	// décalage de l'origine
	Vector3 marge=origine.cpy().scl(-1);
	//appliquer le decalage
	marge.mul(mt);
	// The Matrix4 is assembled column-major from the inverse rotation, with mt·(−origine) as its
	// translation. A world point p therefore maps to mt·(p − origine), its coordinates relative to
	// that corner; the corner itself maps to zero.
	float val[]=mt.getValues();
	float res[]=new float[] {val[0],val[1],val[2],0,val[3],val[4],val[5],0,val[6],val[7],val[8],0,marge.x,marge.y,marge.z,1};
	
	
	Matrix4 tf=new Matrix4(res);
	CoordinateSystem coordinateSystem=new CoordinateSystem(tf);
	list.add(coordinateSystem);
	j++;
	
	}

	return list;
	
}

/**
 * Each frame keeps the world axes, with each column negated according to its sign triple, and is
 * placed at the corner.
 */
public static ArrayList<CoordinateSystem> getPieceCoordinateSytem(Piece2D piece){
	ArrayList<Vector3> list=piece.getCornersList();
	ArrayList<Vector3> reflections=new ArrayList<>();
	reflections.add(new Vector3(1,1,1));
	reflections.add(new Vector3(1,1,-1));
	reflections.add(new Vector3(1,-1,1));
	reflections.add(new Vector3(1,-1,-1));
	reflections.add(new Vector3(-1,1,1));
	reflections.add(new Vector3(-1,1,-1));
	reflections.add(new Vector3(-1,-1,1));
	reflections.add(new Vector3(-1,-1,-1));
	
	Matrix4 id=new Matrix4();
	ArrayList<CoordinateSystem> listCoordSystem=new ArrayList<>();
	int j=0;
	for (Vector3 vector3 : list) {
		// The corner is offset by the piece's absolute position and then the whole sum is scaled
		// by 0.01, so the translation is in hundredths of the piece's units.
		Matrix4 transform=id.cpy().setTranslation(vector3.cpy().add((float)piece.getXPosABS(), (float)piece.getYPosABS(), (float)piece.getZPosABS()).scl(0.01f));
		// The first three columns of the copied identity are read out, scaled by the x, y and z
		// signs, and written back, which turns each axis column into ±1 along its own world axis.
		Vector3 c1=new Vector3(transform.val[Matrix4.M00],transform.val[Matrix4.M10],transform.val[Matrix4.M20]);
		Vector3 c2=new Vector3(transform.val[Matrix4.M01],transform.val[Matrix4.M11],transform.val[Matrix4.M21]);
		Vector3 c3=new Vector3(transform.val[Matrix4.M02],transform.val[Matrix4.M12],transform.val[Matrix4.M22]);
		c1.scl(reflections.get(j).x);
		c2.scl(reflections.get(j).y);
		c3.scl(reflections.get(j).z);
		transform.val[Matrix4.M00]=c1.x;
		transform.val[Matrix4.M10]=c1.y;
		transform.val[Matrix4.M20]=c1.z;
		transform.val[Matrix4.M01]=c2.x;
		transform.val[Matrix4.M11]=c2.y;
		transform.val[Matrix4.M21]=c2.z;
		transform.val[Matrix4.M02]=c3.x;
		transform.val[Matrix4.M12]=c3.y;
		transform.val[Matrix4.M22]=c3.z;
		CoordinateSystem coordinateSystem=new CoordinateSystem(transform);
		listCoordSystem.add(coordinateSystem);
		j++;
		
	}
	
	
	
	return listCoordSystem;
}

}
