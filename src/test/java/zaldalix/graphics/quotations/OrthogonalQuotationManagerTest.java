/*
 * Tests how OrthogonalQuotationManager places dimension lines on a 2D view. The first test builds
 * two units, sets sources, camera and frame buffer, then generates the quotations and checks where
 * the two heights land in pixels. The second test calls rearrange directly on one quotation and a
 * side line. One GlScene serves both tests: it is opened before them and closed after them.
 */
package zaldalix.graphics.quotations;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.math.Vector3;

import melrorio.object3d.GlScene;
import melrorio.object3d.Object3DFactory;
import melrorio.quotation.Object3DQuotation;

import org.frs.svg.Line;

class OrthogonalQuotationManagerTest {
	static GlScene scene;

	@BeforeAll
	static void open() {
		scene = new GlScene();
	}

	@AfterAll
	static void close() {
		scene.close();
	}

	@Test
	void theHeightsOfTwoSideBySideUnitsAreStackedInLevelsOnTheirSide() throws Exception {
		OrthogonalQuotationManager manager = new OrthogonalQuotationManager();
		manager.setSources(List.of(Object3DFactory.create3DObject(scene.unit("Element bas simple", 0.3f, 0.15f, 0.3f)),
				Object3DFactory.create3DObject(scene.unit("Element Colonne four", 0.9f, 0.15f, 0.3f))));
		// A viewport 4 units wide drawn into an 800 px buffer gives 200 px per unit. Looking along
		// -z, x and y show on screen and depth is seen end on.
		OrthographicCamera camera = new OrthographicCamera(4, 3);
		camera.position.set(0.6f, 1.2f, 5);
		camera.lookAt(0.6f, 1.2f, 0);
		camera.update();
		manager.setCamera(camera);
		FrameBuffer buffer = new FrameBuffer(Pixmap.Format.RGBA8888, 800, 600, true);
		manager.setBuffer(buffer);

		// Uses the sources, camera and buffer set above, so those setters must run first.
		manager.generateQuotations();

		// a width per unit and a height per unit; the depths are seen end on
		assertEquals(4, manager.quots.size());
		// A height is a quotation whose unit direction is almost vertical (|y| > 0.9).
		List<Object3DQuotation> heights = manager.quots.stream().filter(q -> Math.abs(q.getDirection(true).y) > 0.9f).toList();
		// Values are compared in whole millimetres, for example 0.72 * 1000 rounds to 720.
		Object3DQuotation base = heights.stream().filter(q -> Math.round(q.getValue() * 1000) == 720).findFirst().get();
		Object3DQuotation column = heights.stream().filter(q -> Math.round(q.getValue() * 1000) == 2100).findFirst().get();
		// both on the right, on the line through the rightmost edge; the longer one a level (20 px) further out
		assertEquals(520, base.getO0().x, 0.5f);
		// 540 = 520 + 20: one level further out than the shorter height.
		assertEquals(540, column.getO0().x, 0.5f);
		buffer.dispose();
	}

	@Test
	void aQuotationAloneOnItsSideIsMovedOntoTheSideLine() {
		ArrayList<Object3DQuotation> right = new ArrayList<>(
				List.of(new Object3DQuotation(new Vector3(100, 50, 0), new Vector3(100, 250, 0), null, 0.2f)));
		// The side line is vertical through x = 300, and (1, 0, 0) is its outward side.
		new OrthogonalQuotationManager().rearrange(right, new Line(new Vector3(300, 0, 0), Vector3.Y), new Vector3(1, 0, 0));

		assertEquals(1, right.size());
		// Each end keeps its y (50 and 250) and takes the line's x.
		assertEquals(new Vector3(300, 50, 0), right.get(0).getO0());
		assertEquals(new Vector3(300, 250, 0), right.get(0).getO1());
	}
}
