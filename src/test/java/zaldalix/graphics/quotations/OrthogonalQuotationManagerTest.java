package zaldalix.graphics.quotations;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;

import melrorio.object3d.GlScene;
import melrorio.object3d.Object3DFactory;
import melrorio.quotation.Object3DQuotation;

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
		OrthographicCamera camera = new OrthographicCamera(4, 3);
		camera.position.set(0.6f, 1.2f, 5);
		camera.lookAt(0.6f, 1.2f, 0);
		camera.update();
		manager.setCamera(camera);
		FrameBuffer buffer = new FrameBuffer(Pixmap.Format.RGBA8888, 800, 600, true);
		manager.setBuffer(buffer);

		manager.generateQuotations();

		// a width per unit and a height per unit; the depths are seen end on
		assertEquals(4, manager.quots.size());
		List<Object3DQuotation> heights = manager.quots.stream().filter(q -> Math.abs(q.getDirection(true).y) > 0.9f).toList();
		Object3DQuotation base = heights.stream().filter(q -> Math.round(q.getValue() * 1000) == 720).findFirst().get();
		Object3DQuotation column = heights.stream().filter(q -> Math.round(q.getValue() * 1000) == 2100).findFirst().get();
		// both on the right, on the line through the rightmost edge; the longer one a level (20 px) further out
		assertEquals(520, base.getO0().x, 0.5f);
		assertEquals(540, column.getO0().x, 0.5f);
		buffer.dispose();
	}
}
