/*
 * Loads the shipped library through a fresh EMF resource set and builds its base unit with the
 * design creator. The tests check each piece's box, change public parameters and rebuild with
 * update, and check the error from a broken formula. JUnit makes a new instance for each test, so
 * the copied design and the built unit are never shared between tests. build must run before piece
 * or unit are used.
 */
package dressing.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.frs.debitage.engine.core.evalutor.GeometricEngineException;
import org.junit.jupiter.api.Test;

import com.badlogic.gdx.math.Vector3;

import dressing.config.WorkspaceConfiguration;
import dressing.model.types.PieceType;
import param.MechanicDesign;
import param.ModelRoot;
import param.util.ParamResourceFactoryImpl;

/** The base unit of the shipped library: 600 x 720 x 560, panels 18, back 5, door gap 2, shelf set back 20. */
class MechanicDesignCreatorTest {
	ModelRoot library;
	MechanicDesign design;
	Space3DFree unit;

	MechanicDesignCreatorTest() throws Exception {
		ResourceSet set = new ResourceSetImpl();
		// The key "*" maps every file extension to the param resource factory, so the library
		// loads whatever its extension.
		set.getResourceFactoryRegistry().getExtensionToFactoryMap().put("*", new ParamResourceFactoryImpl());
		library = (ModelRoot) set.getResource(URI.createFileURI(WorkspaceConfiguration.getLibraryPath()), true)
				.getContents().get(0);
		// Because of EcoreUtil.copy, edits to parameters and equations in a test change only this
		// copy, not the loaded library.
		design = EcoreUtil.copy(library.getClasses().getDesignClasse().get(0).getCategorie().stream()
				.flatMap(group -> group.getMechanicdesign().stream())
				.filter(d -> d.getName().equals("Element bas simple")).findFirst().get());
	}

	/**
	 * Tests call build themselves, so the error test can break an equation before anything is
	 * built.
	 */
	private void build() throws Exception {
		unit = (Space3DFree) MechanicDesignCreator.getInstance().constructObject(library, null, null, design,
				MechanicDesignCreator.create, false);
	}

	private Piece2D piece(String name) {
		// Returns null when no piece has that name, as happens after the shelf is left out.
		return unit.getListPieces().stream().filter(p -> p.getName().equals(name)).findFirst().orElse(null);
	}

	private static void assertBox(Piece2D piece, float x, float y, float z, float l, float h, float p) {
		// Compares position and then size, each as (x, y, z), with the piece's name as the failure
		// message.
		assertEquals(new Vector3(x, y, z), piece.getPosition(), piece.getName());
		assertEquals(new Vector3(l, h, p), piece.getSize(), piece.getName());
	}

	@Test
	void buildsTheBaseUnitFromTheFormulasOfItsDefinition() throws Exception {
		build();

		assertEquals(new Vector3(600, 720, 560), unit.getSize());
		assertEquals(7, unit.getListPieces().size());
		assertBox(piece("Côté gauche"), 0, 0, 5, 18, 720, 555);
		// The right side starts at 600 - 18 = 582, and both sides start at z 5, in front of the 5
		// mm back, with depth 560 - 5 = 555.
		assertBox(piece("Côté droit"), 582, 0, 5, 18, 720, 555);
		// The bottom fits between the sides: 600 - 2 × 18 = 564.
		assertBox(piece("Bas"), 18, 0, 5, 564, 18, 555);
		// The top sits at 720 - 18 = 702.
		assertBox(piece("Haut"), 18, 702, 5, 564, 18, 555);
		assertBox(piece("Dos"), 0, 0, 0, 600, 720, 5);
		// The shelf is at y (720 - 18) / 2 = 351, and its depth is 555 - 20 = 535 because of the
		// setback.
		assertBox(piece("Étagère"), 18, 351, 5, 564, 18, 535);
		// The door leaves a 2 mm gap on each side, giving 600 - 4 = 596 by 720 - 4 = 716, and sits
		// at the unit's depth, z 560.
		assertBox(piece("Porte"), 2, 2, 560, 596, 716, 18);
		assertEquals(PieceType.COTE_DROITE, piece("Côté droit").getPiecetype());
		assertEquals(5, piece("Dos").getMaterial().getEpaisseur());
		// 2 hinges of 4 screws and a base each, 4 feet of 4 screws each
		assertEquals(List.of(8, 2, 16), unit.getQuincailleries().stream().map(q -> q.getNumber()).toList());
	}

	@Test
	void aNewWidthUpdatesEveryPieceAndTheDelimitersTheyCreate() throws Exception {
		build();

		// update rebuilds from the same design object, so the new default of global.l takes
		// effect: 800 - 18 = 782 for the right side, and 800 - 36 = 764 for each horizontal.
		design.getPublicParam("global.l").setDefaultvalue("800");
		unit.update();

		assertBox(piece("Côté droit"), 782, 0, 5, 18, 720, 555);
		assertBox(piece("Bas"), 18, 0, 5, 764, 18, 555);
		assertBox(piece("Haut"), 18, 702, 5, 764, 18, 555);
		assertBox(piece("Dos"), 0, 0, 0, 800, 720, 5);
		assertBox(piece("Étagère"), 18, 351, 5, 764, 18, 535);
		assertBox(piece("Porte"), 2, 2, 560, 796, 716, 18);
		// The first two delimiters made by the right side sit at its two faces, 782 and 782 + 18 =
		// 800.
		List<param.Delimeter> faces = unit.getDependenceCenter().getChainModel().getDelimiterCreators()
				.get(piece("Côté droit").getMechanicDesignDefinition());
		assertEquals(List.of(782.0, 800.0), faces.subList(0, 2).stream().map(d -> d.getPosition()).toList());
	}

	@Test
	void anElementWhoseExistenceExpressionIsFalseIsLeftOut() throws Exception {
		build();

		// With no shelves, the shelf drops out of the piece list, but its child remains,
		// invisible.
		design.getPublicParam("etagere_nb").setDefaultvalue("0");
		unit.update();

		assertNull(piece("Étagère"));
		assertFalse(unit.getChilds().stream().filter(c -> "Étagère".equals(c.getName())).findFirst().get()
				.isVisible());
	}

	@Test
	void aCopyLeftOutLeavesTheUnitItWasCopiedFrom() throws Exception {
		build();

		// Setting EXIST false on the clone must leave the original's visibility unchanged.
		Space3DFree copy = unit.clone();
		copy.put(EngineKeys.EXIST, false);

		assertTrue(unit.isVisible());
	}

	@Test
	void anInvalidFormulaIsReportedAsAnEngineError() {
		// The first equation's expression is set through EMF reflection to a formula ending in a
		// bare operator.
		design.getEquation().get(0).eSet(design.getEquation().get(0).eClass().getEStructuralFeature("expression"),
				"@global.l@ *");

		GeometricEngineException e = assertThrows(GeometricEngineException.class, this::build);

		// The message begins with the equation written as key = expression; only its first 25
		// characters are compared.
		assertEquals("@this.l@ = @global.l@ *: ", e.getMessage().substring(0, 25));
	}
}
