/*
 * Checks that a piece's dimension vector changes order when a groove runs along its longeur: the
 * groove's direction decides which size comes first.
 */
package dressing.mathutils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.math.Vector3;

import dressing.cam.model.Rainure;
import dressing.model.Piece2D;
import dressing.model.Space3D;

class CoordinateSystemTest {

	@Test
	void theLengthOfAGroovedPieceFollowsItsGroove() throws Exception {
		Space3D cabinet = new Space3D();
		Piece2D door = new Piece2D();
		door.setLongeurext(400);
		door.setHauteurext(720);
		door.setProfondeurext(18);
		cabinet.addElement(door);
		// With no groove, hauteur 720 comes before longeur 400.
		assertEquals(new Vector3(720, 400, 18), CoordinateSystem.getPieceDimension(door));

		Rainure groove = new Rainure();
		groove.setPosition(new Vector3(0, 300, 10));
		groove.setSize(new Vector3(400, 8, 8));
		door.addElement(groove);
		// The groove runs 400 along x, the door's longeur, so 400 now comes first.
		assertEquals(new Vector3(400, 720, 18), CoordinateSystem.getPieceDimension(door));
	}
}
