/*
 * Checks that turning a flat shelf so its largest face is the front keeps its hole and groove in
 * place on the piece. The hole keeps its diameter, its 100 mm from one end and its distance to the
 * groove's axis. Hole and groove stay on the same face, whichever of the two faces ends up on top.
 */
package dressing.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.math.Vector3;

import dressing.cam.model.Direction;
import dressing.cam.model.PlanUsinage;
import dressing.cam.model.Rainure;
import dressing.cam.model.Trou;

class PieceRotaterTest {

	@Test
	void rotateForLargestSurfaceMovesHolesAndGroovesWithThePiece() throws Exception {
		// a shelf lying flat, drilled and grooved from its top face
		Piece2D shelf = new Piece2D();
		shelf.setLongeurext(600);
		shelf.setHauteurext(18);
		shelf.setProfondeurext(400);
		// The hole is drilled downward from y 18, the top face, at x 100 and z 50.
		Trou hole = new Trou(Direction.YMINUS);
		hole.setXcenter(100);
		hole.setYcenter(18);
		hole.setZcenter(50);
		hole.setDepth(10);
		hole.setDiameter(8);
		shelf.addElement(hole);
		Rainure groove = new Rainure();
		// The groove's axis is at z 380 + 8 / 2 = 384, which is 384 - 50 = 334 from the hole.
		groove.setPosition(new Vector3(0, 10, 380));
		groove.setSize(new Vector3(600, 8, 8));
		shelf.addElement(groove);

		Piece2D rotated = new PieceRotater().rotateForLargestSurface(shelf, true);

		assertEquals(600, rotated.getWidth(PlanUsinage.FRONT));
		assertEquals(400, rotated.getHight(PlanUsinage.FRONT));
		assertEquals(18, rotated.getProfondeurext());
		Trou h = rotated.getTrous().get(0);
		Rainure r = rotated.getPiecesRainures().get(0);
		assertEquals(8, h.getDiameter());
		// The rotation may mirror x, so the 100 mm may be measured from either end.
		assertEquals(100, Math.min(h.getXcenter(), 600 - h.getXcenter()), 0.5);
		assertEquals(600, r.getLongeurext());
		// the hole still lies 334 mm from the groove's axis, and both open on the same face
		assertEquals(334, Math.abs(h.getYcenter() - (r.getYpos() + r.getHauteurext() / 2)), 0.5);
		// The hole may end up pointing ZMINUS or ZPLUS; in either case it opens on the same face
		// as the groove, at z 18 or at z 0.
		if (h.getDirection() == Direction.ZMINUS) {
			assertEquals(18, h.getZcenter(), 0.5);
			assertEquals(18, r.getZpos() + r.getProfondeurext(), 0.5);
		} else {
			assertEquals(Direction.ZPLUS, h.getDirection());
			assertEquals(0, h.getZcenter(), 0.5);
			assertEquals(0, r.getZpos(), 0.5);
		}
		// The rotated groove must also be listed among the piece's cavities.
		assertTrue(rotated.getCavities().contains(r));
	}
}
