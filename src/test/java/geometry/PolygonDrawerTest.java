package geometry;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.math.Vector2;

import dressing.ui.UiTestWorkspace;

import melrorio.object3d.Wall;

import java.util.List;

import org.junit.jupiter.api.Test;

/** A room outline drawn with the plan's drawer (Pièce: closed, Polyligne: open), made into walls as the wall page of the wizard does. */
class PolygonDrawerTest {

	/**
	 * The same four corners each time. The second call expects 3 sides, so the shared drawer must
	 * not keep the first call's vertices.
	 */
	static int wallSides(boolean closed) {
		PolygonDrawer drawer = PolygonDrawer.getInstance();
		drawer.begin(closed);
		drawer.getVertices().addAll(List.of(new Vector2(0, 0), new Vector2(1545, 0), new Vector2(1545, 1189), new Vector2(0, 1189)));
		Wall wall = new Wall(2.4f, 0.1f);
		wall.setPerimeter(new CompoundShape(drawer.end()));
		return wall.getPerimeter().getEdges().size();
	}

	@Test
	void aClosedDrawingGivesFourWallSidesAnOpenOneThree() {
		UiTestWorkspace.copy();
		// There is no window here, so Gdx.graphics is a mock before the drawer is used.
		Gdx.graphics = new MockGraphics();
		assertEquals(4, wallSides(true));
		assertEquals(3, wallSides(false));
	}
}
