/*
 * Builds units of the shipped library in one GL window shared by every test, then checks their
 * door handles, the 3D model built from them, a round wall, and the orthographic camera's zoom.
 */
package melrorio.object3d;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g3d.model.Node;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.collision.BoundingBox;

import dressing.model.Piece2D;

import geometry.Arc;
import geometry.CompoundShape;

import melrorio.screens.room3d.MouseOnlyCameraController;

class Object3DFactoryTest {
	/**
	 * Opened once before all tests and closed after them, so tests share one GL context and its
	 * loaded library.
	 */
	static GlScene scene;

	@BeforeAll
	static void open() {
		scene = new GlScene();
	}

	@AfterAll
	static void close() {
		scene.close();
	}

	private static List<Piece2D> fronts(KitchenElement element) {
		// Facade pieces are the unit's fronts, and each carries a door handle.
		return element.getDesignObject().getListPieces().stream().filter(p -> p.getPiecetype().isFacade()).toList();
	}

	@Test
	void theSingleDoorOfABaseUnitHasItsKnobCentredAtTheTop() throws Exception {
		// Centred at x = 1, z = 1 and standing 0.15 m above the floor.
		KitchenElement base = scene.unit("Element bas simple", 1, 0.15f, 1);
		DoorHandle knob = base.getDoorHandle(fronts(base).get(0).getName());

		// {0, 1}: centred horizontally, at the top.
		assertArrayEquals(new int[] {0, 1}, knob.getRelativePosition());
		assertEquals(0, knob.getRotation());
	}

	@Test
	void aColumnFrontHighUpHasItsKnobAtTheBottomOnTheOpeningSide() throws Exception {
		KitchenElement column = scene.unit("Element Colonne four", 1, 0.15f, 1);
		for (Piece2D front : fronts(column)) {
			int[] place = column.getDoorHandle(front.getName()).getRelativePosition();
			// Adding 150 for the 0.15 m the unit stands on, a front whose position exceeds 800
			// must have its handle at the bottom (-1), and any other at the top (1).
			assertEquals(150 + front.getPosition().y > 800 ? -1 : 1, place[1], front.getName());
			assertEquals(front.getPosition().x < 300 ? 1 : -1, place[0], front.getName());
		}
		// Exactly one front of the column is high enough to take its handle at the bottom.
		assertEquals(1, fronts(column).stream().filter(f -> column.getDoorHandle(f.getName()).getRelativePosition()[1] == -1).count());
	}

	@Test
	void aBaseUnitIsBuiltWithANodePerPieceAKnobPerFrontAndFourFeet() throws Exception {
		KitchenElement base = scene.unit("Element bas simple", 1, 0.15f, 1);

		Object3D unit = Object3DFactory.create3DObject(base);

		// The model's first node is the root, with one child per piece of the design.
		Node root = unit.model.nodes.first();
		assertEquals("root", root.id);
		assertEquals(base.getDesignObject().getListPieces().size(), root.getChildCount());
		// One handle per front plus four feet.
		assertEquals(fronts(base).size() + 4, unit.getAddOns().size());
		// The add-on at index 1 must be 0.15 high, the height the unit was raised by, once its
		// local box is moved by its transform.
		assertEquals(0.15f, unit.getAddOns().get(1).calculateBoundingBox(new com.badlogic.gdx.math.collision.BoundingBox())
				.mul(unit.getAddOns().get(1).transform).getHeight(), 1e-3f);
	}

	@Test
	void aRoundWallStandsAtTheWallsHeightAndIsBuiltAgainWhenItsThicknessChanges() {
		Wall wall = new Wall(2.4f, 0.12f);
		wall.setPerimeter(new CompoundShape(new Arc(new Vector2(300, 300), 40)));

		Object3D[] parts = wall.get3DObjects();

		assertEquals(1, parts.length);
		// The height of the built wall equals the 2.4 given to the constructor.
		assertEquals(2.4f, parts[0].calculateBoundingBox(new BoundingBox()).getHeight(), 1e-3f);
		wall.setThickness(0.2f);
		// Changing the thickness is checked through the rebuild flag rather than by rebuilding.
		assertTrue(wall.isRequireRefrech());
	}

	@Test
	void theOrthographicViewKeepsAPositiveZoomWhenScrolledInFarther() {
		MouseOnlyCameraController controller = new MouseOnlyCameraController(new PerspectiveCamera());
		// NUMPAD_8 switches the controller to its orthographic view.
		controller.keyDown(Keys.NUMPAD_8);

		// Twelve scroll steps in the same direction; the zoom must stay above zero.
		for (int i = 0; i < 12; i++)
			controller.scrolled(0, -1);

		assertTrue(controller.getOrthoCamera().zoom > 0, "zoom " + controller.getOrthoCamera().zoom);
	}
}
