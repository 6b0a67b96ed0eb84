package reporting;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

import dressing.cam.model.Direction;
import dressing.cam.model.PlanUsinage;
import dressing.cam.model.Rainure;
import dressing.cam.model.Trou;
import dressing.model.Piece2D;

class CotationManagerTest {

	private static Trou hole(double z, double y) {
		// Drilled from XPLUS at x 0, 12 deep and 5 across; y and z place it on the face.
		Trou hole = new Trou(Direction.XPLUS);
		hole.setXpos(0);
		hole.setYpos(y);
		hole.setZpos(z);
		hole.setDepth(12);
		hole.setDiameter(5);
		return hole;
	}

	@Test
	void eachHoleIsDimensionedFromItsNearestCornerWithOneDiameter() throws Exception {
		// a left side 555 deep and 720 high seen from its drilled face
		Piece2D side = new Piece2D();
		side.setLongeurext(18);
		side.setHauteurext(720);
		side.setProfondeurext(555);
		side.addElement(hole(37, 100));
		side.addElement(hole(500, 650));

		List<Cotation> cotations = new CotationManager().generateCotationForProjection(side, PlanUsinage.LEFT, null);

		List<String> texts = cotations.stream().map(Cotation::getText).sorted().toList();
		// Each hole is dimensioned from its nearest edges: 37 and 100 for the first; 555 - 500 =
		// 55 and 720 - 650 = 70 for the second. Add the 555 and 720 overall sizes and one diameter
		// per hole. The list is sorted as strings.
		assertEquals(List.of("&#8960 5", "&#8960 5", "100", "37", "55", "555", "70", "720"), texts);
		// the distance to the bottom edge is drawn outside the piece, beyond the overall width
		Cotation width = cotations.stream().filter(c -> c.getText().equals("555")).findFirst().get();
		Cotation distance = cotations.stream().filter(c -> c.getText().equals("37")).findFirst().get();
		// The dimensions are stacked in 30-unit levels below the piece: the hole distance at -30,
		// the overall width at -60.
		assertEquals(-60, width.getLines().get(0).getStart().y, 1e-3);
		assertEquals(-30, distance.getLines().get(0).getStart().y, 1e-3);
	}

	@Test
	void theGroovesOfTheFaceAreListedWithTheirPlace() throws Exception {
		// a groove 8 deep and 6 wide along the whole height of a left side, 500 from its back
		Piece2D side = new Piece2D();
		side.setLongeurext(18);
		side.setHauteurext(720);
		side.setProfondeurext(555);
		Rainure groove = new Rainure();
		groove.setZpos(500);
		groove.setLongeurext(8);
		groove.setHauteurext(720);
		groove.setProfondeurext(6);
		side.addElement(groove);
		CotationManager manager = new CotationManager();
		manager.generateCotationForProjection(side, PlanUsinage.LEFT, null);

		assertEquals(1, manager.getRainures().size());
		// The groove's place along the face is reported as xPos from its zpos of 500.
		assertEquals(500, manager.getRainures().get(0).getxPos(), 1e-9);
	}
}
