/*
 * Re-expresses a Piece2D in a new orientation by quarter turns about the X, Y or Z axis,
 * rebuilding its outer dimensions and its holes, cavities and grooves in the rotated frame.
 * rotateForLargestSurface tries the turns to find the orientation with the largest FRONT surface,
 * then decides on a flip and on width against height. rotatePiece stores the centre, rotation
 * matrix and origin shift in fields that rotateTrou and rotateUsinage reuse. Those two give
 * correct results only right after rotatePiece has run on the same piece.
 */
package dressing.model;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector3;

import dressing.cam.model.Direction;
import dressing.cam.model.PlanUsinage;
import dressing.cam.model.Rainure;
import dressing.cam.model.Trou;
import dressing.cam.model.Usinage;
import dressing.mathutils.MathUtilities;

import java.util.ArrayList;

import org.frs.debitage.engine.core.evalutor.GeometricEngineException;

public class PieceRotater {
	/**
	 * Half the piece's outer dimensions; corners are shifted by it so the rotation turns about the
	 * box centre.
	 */
	Vector3 center ;
	Matrix4 transform ;
	/**
	 * Minimum corner of the rotated box, subtracted so the result has its lowest corner at zero.
	 */
	Vector3 origin ;
	public Piece2D rotateForLargestSurface(Piece2D piece,boolean firstRot) {
		ArrayList<Piece2D> images = new ArrayList<>() ;
		images.add(rotatePiece(piece, Vector3.X, 1)) ;
		images.add(rotatePiece(piece, Vector3.Y, 1)) ;
		images.add(rotatePiece(piece, Vector3.Z, 1)) ;
		// Only rotated images compete, so the unrotated input is never a candidate; ties keep the
		// earlier image, starting with the X turn.
		Piece2D largestImage = images.get(0) ;
		
		for(int i = 0 ; i<images.size();i++) {
			if(images.get(i).getSurface(PlanUsinage.FRONT)   > largestImage.getSurface(PlanUsinage.FRONT) )
				largestImage =  images.get(i) ;
		}
		// The first pass recurses once with its winner, so a second quarter turn can be applied on
		// top.
		if(firstRot)
			return rotateForLargestSurface(largestImage, false) ;
		else {
			// A half turn about X of this pass's input is compared by machining count, and the
			// flip wins ties.
			Piece2D flipped = rotatePiece(piece, Vector3.X, 2) ;
			largestImage = largestImage.getusinage().size() > flipped.getusinage().size() ? largestImage : flipped;

			// Keep the longer side along the width
			double width = largestImage.getWidth(PlanUsinage.FRONT) ;
			double height = largestImage.getHight(PlanUsinage.FRONT) ;
			
			if(width < height)
				largestImage = rotatePiece(largestImage, Vector3.Z, 1) ;
			
			return largestImage ;
		}

	}

	public Piece2D rotatePiece(Piece2D piece, Vector3 axe, int times) {

		float l = (float) piece.getLongeurext();
		float h = (float) piece.getHauteurext();
		float e = (float) piece.getProfondeurext();
		// Example: a 564 by 18 by 535 piece has centre (282, 9, 267.5); a quarter turn about Z
		// moves its x span of ±282 onto y, giving dimensions 18, 564, 535.
		center = new Vector3(l, h, e).scl(0.5f);
		// The quaternion angle is in degrees, so times=2 gives a half turn; the zero translation
		// keeps the matrix a pure rotation.
		transform = new Matrix4(Vector3.Zero, new Quaternion(axe, (90 * times)), new Vector3(1, 1, 1));
		ArrayList<Vector3> corners = piece.getCornersList();
		ArrayList<Vector3> rCorners = new ArrayList<>();

		for (Vector3 vt : corners) {
			rCorners.add(vt.cpy().sub(center).mul(transform));
		}

		Vector3[] b = MathUtilities.getBoundaries(rCorners);
		origin =  b[0];
		for (Vector3 corner : rCorners) {
			corner.sub(origin);
			// Rounding to whole units removes floating error from the rotation, so dimensions stay
			// integral.
			MathUtilities.round(corner, 0);
		}
		Vector3 rdims = b[1].cpy().sub(b[0]);
		
		MathUtilities.round(rdims, 0);
		
		Piece2D rotatedPiece = new Piece2D();

		rotatedPiece.setLongeurext(rdims.dot(Vector3.X));
		rotatedPiece.setHauteurext(rdims.dot(Vector3.Y));
		rotatedPiece.setProfondeurext(rdims.dot(Vector3.Z));
		rotatedPiece.setName(piece.getName());
		try {
			// Only holes, cavities and grooves are carried over; any other machining type is
			// dropped from the rotated piece.
			for (Usinage item : piece.getusinage()) {
				if (item instanceof Trou) {
					Trou t = rotateTrou((Trou) item);
					t.setParentdesign(rotatedPiece);
					rotatedPiece.addElement(t);
				} else {
					
					if (item instanceof Cavity || item instanceof Rainure ) {
						Usinage r = rotateUsinage(item);
						r.setParentdesign(rotatedPiece);
						rotatedPiece.addElement(r);

					}
				}
			}
		} catch (DesignException | GeometricEngineException e1) {
			// A failure is only printed, so the piece is returned with only the operations added
			// before it.
			e1.printStackTrace();
		}

		return rotatedPiece;
	}

	public Trou rotateTrou(Trou item) {
		Vector3 dir = item.getDirection().toVector();
		// Applies the same centre shift, rotation and origin shift that rotatePiece used for the
		// corners.
		Vector3 vt = item.getStart().sub(center).mul(transform).sub(origin) ;
		Trou t = new Trou();
		// The direction is rotated without translation and converted back to a Direction; diameter
		// and depth are copied unchanged.
		Vector3 v = dir.cpy().mul(transform);
		Direction direction = Direction.fromVector(v);
		t.setDirection(direction);
		t.setDiameter(item.getDiameter());
		t.setDepth(item.getDepth());
		t.setXcenter(vt.x);
		t.setYcenter(vt.y);
		t.setZcenter(vt.z);
		return t;
	}

	public Usinage rotateUsinage(Usinage usinage) {// Accord des coordonnees
		ArrayList<Vector3> corners = usinage.getCorners();
		for (Vector3 corner : corners) {
			// Corners are transformed in place and rounded, then their bounds give the new box
			// whichever corner became the minimum.
			MathUtilities.round(corner.sub(center).mul(transform).sub(origin),0) ;
		}
		Vector3[] b = MathUtilities.getBoundaries(corners);

		Usinage c;
		if (usinage instanceof Rainure)
			c = new Rainure();
		else
			c = new Cavity();

		// Only position and size are set; the new cavity or groove keeps no other property of the
		// original.
		c.setPosition( b[0]);
		c.setSize( b[1].cpy().sub(b[0]));
		return c;

	}
	///////////////////////////////// Test methods ///

	public static void main(String[] args) {
		
		float l = 564;
		float h = 18;
		float e = 535;
		Vector3 vectorC = new Vector3(l, h, e);
		Vector3 center = vectorC.scl(0.5f);
		// Prints where the unit axes, offset by the centre, land after a quarter turn about Z.
		Matrix4 transform = new Matrix4(Vector3.Zero, new Quaternion(Vector3.Z, 90 * 1), new Vector3(1, 1, 1));
		
		
		Vector3 l1 = new Vector3(1, 0, 0).add(center).mul(transform);
		Vector3 h1 = new Vector3(0, 1, 0).add(center).mul(transform);
		Vector3 e1 = new Vector3(0, 0, 1).add(center).mul(transform);

		Vector3 centerX = center.cpy().add(center).mul(transform);
		
		Vector3 originX = Vector3.Zero;
		
		System.out.println(l1.sub(originX));
		System.out.println(h1.sub(originX));
		System.out.println(e1.sub(originX));
		System.out.println(centerX);
		System.out.println(originX);
	}
}
