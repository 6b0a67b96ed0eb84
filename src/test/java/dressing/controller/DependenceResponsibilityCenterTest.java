/*
 * Before each test, builds a cabinet whose dependence center knows its six outer faces, the inner
 * faces of both sides at x 18 and 582, and both faces of a shelf. The tests check how the center
 * finds the free cell around a point, rebinds a dependent when the piece bounding it is deleted,
 * in height or in depth, and splits a back crossed by a shelf. Dependents are bound through maps
 * from direction to model delimiter, compared by identity.
 */
package dressing.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static param.Params.make;

import java.util.ArrayList;
import java.util.List;

import org.jogamp.vecmath.Point3d;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import dressing.model.Delimeter;
import dressing.model.DesignObject3D;
import dressing.model.Intervale;
import dressing.model.Piece2D;
import dressing.model.Space3D;
import dressing.model.debitage.GenericDebitageFormula;
import param.Axe;
import param.AxisDelimitersMap;
import param.ChainOfResponsabilityController;
import param.DelimiterConstraintsMap;
import param.DelimiterCreatorsMap;
import param.DesignsReferencesMap;
import param.Direction;
import param.DirectionDelimiterMap;
import param.Equation;
import param.Material;
import param.MechanicDesign;
import param.PieceType;

/** A 600 x 720 x 560 cabinet: two sides 18 thick, a shelf at 350..368. */
class DependenceResponsibilityCenterTest {
	Space3D cabinet = new Space3D();
	DependenceResponsibilityCenter drc;
	Delimeter bottom, top, back, front, left, right, shelfBottom, shelfTop;
	Piece2D shelf;

	@BeforeEach
	void cabinet() throws Exception {
		// The controller starts with four empty maps, built from name and value pairs.
		ChainOfResponsabilityController chain = make(ChainOfResponsabilityController.class, "axisDelimiters",
				make(AxisDelimitersMap.class), "delimiterCreators", make(DelimiterCreatorsMap.class),
				"delimiterContraints", make(DelimiterConstraintsMap.class), "designsReferences",
				make(DesignsReferencesMap.class));
		cabinet.setMechanicDesignDefinition(make(MechanicDesign.class, "name", "caisson", "type", PieceType.SPACE3D,
				"chainOfResponsabilityController", chain));
		box(cabinet, 0, 0, 0, 600, 720, 560);
		// Base material 18 thick, as are the sides and shelf; back material 5 thick, as is the
		// back in the last test.
		cabinet.setBasematerial(make(Material.class, "epaisseur", 18.0));
		cabinet.setBackmaterial(make(Material.class, "epaisseur", 5.0));
		drc = new DependenceResponsibilityCenter(cabinet);
		// Set on the cabinet so that deletechild below goes through it.
		cabinet.setDependenceCenter(drc);
		// Closed intervals. Every face spans the whole cabinet except the shelf's, which spans x
		// 18..582 between the sides.
		Intervale x = span(0, 600), y = span(0, 720), z = span(0, 560);
		Delimeter x0 = del(Axe.X, 0, x, y, z), x600 = del(Axe.X, 600, x, y, z);
		bottom = del(Axe.Y, 0, x, y, z);
		top = del(Axe.Y, 720, x, y, z);
		back = del(Axe.Z, 0, x, y, z);
		front = del(Axe.Z, 560, x, y, z);
		// The six outer faces are the cabinet's own references; the x faces are needed only here.
		drc.registerOrUpdateTargetReference(cabinet, List.of(x0, x600, bottom, top, back, front), false);
		left = del(Axe.X, 18, x, y, z);
		// Each side registers its inner face only: left at 0 + 18, right at 600 - 18.
		piece("cote gauche", 0, 0, 0, 18, 720, 560, left);
		right = del(Axe.X, 582, x, y, z);
		piece("cote droite", 582, 0, 0, 18, 720, 560, right);
		shelfBottom = del(Axe.Y, 350, span(18, 582), y, z);
		shelfTop = del(Axe.Y, 368, span(18, 582), y, z);
		// The shelf is 564 long (600 - 2 x 18) and runs from y 350 up to 368.
		shelf = piece("etagere", 18, 350, 0, 564, 18, 560, shelfBottom, shelfTop);
	}

	@Test
	void aNewElementGoesInTheFreeCellAroundItsPoint() throws Exception {
		// The point (300, 500, 280) lies above the shelf, so the cell runs from the shelf's top
		// face to the cabinet top, between the sides, back and front.
		DirectionDelimiterMap cell = drc.getparentSpace(new Point3d(300, 500, 280),
				make(MechanicDesign.class, "name", "etagere 2", "type", PieceType.PIECE2D), cabinet);
		assertSame(left.getDelimeter(), cell.get(Direction.XMINUS));
		assertSame(right.getDelimeter(), cell.get(Direction.XPLUS));
		assertSame(shelfTop.getDelimeter(), cell.get(Direction.YMINUS));
		assertSame(top.getDelimeter(), cell.get(Direction.YPLUS));
		assertSame(back.getDelimeter(), cell.get(Direction.ZMINUS));
		assertSame(front.getDelimeter(), cell.get(Direction.ZPLUS));

		DesignObject3D space = drc.createConstraintSpace(cell, cabinet, true);
		// The space fills the cell: y from 368, height 720 - 368 = 352, length 582 - 18 = 564.
		assertEquals(18, space.getXpos());
		assertEquals(368, space.getYpos());
		assertEquals(564, space.getLongeurext());
		assertEquals(352, space.getHauteurext());
		assertEquals(560, space.getProfondeurext());
	}

	@Test
	void deletingADelimiterRebindsItsDependentsAndUpdatesThem() throws Exception {
		// a second shelf placed 50 above the floor of its cell, which the first shelf bounds
		Piece2D upper = piece("etagere 2", 18, 418, 0, 564, 18, 560, del(Axe.Y, 418, span(18, 582), span(0, 720),
				span(0, 560)), del(Axe.Y, 436, span(18, 582), span(0, 720), span(0, 560)));
		// The shelf at 418 matches this equation while its floor is the first shelf's top face:
		// 368 + 50.
		upper.getMechanicDesignDefinition().getEquation()
				.add(make(Equation.class, "key", "this.posy", "expression", "@Parent.posy@ + 50"));
		upper.setDebitage(new GenericDebitageFormula(new ArrayList<>(), new ArrayList<>(),
				upper.getMechanicDesignDefinition(), null));
		// Bound by the sides, the first shelf's top face below and the cabinet top above.
		drc.addORUpdateTargetDependent(upper.getMechanicDesignDefinition(), references(left, right, shelfTop, top));

		// Deleting the shelf removes its faces, so the dependent's floor falls back to the cabinet
		// bottom at 0 and its equation gives 0 + 50.
		cabinet.deletechild(shelf, false);

		DirectionDelimiterMap references = drc.getChainModel().getDesignsReferences()
				.get(upper.getMechanicDesignDefinition());
		assertSame(bottom.getDelimeter(), references.get(Direction.YMINUS));
		assertSame(top.getDelimeter(), references.get(Direction.YPLUS));
		assertEquals(50, upper.getYpos());
	}

	@Test
	void aDependentOfADeletedPartitionInDepthIsReboundWithinItsOwnHeight() throws Exception {
		// a partition over the whole height, and one further forward over the upper cell only
		Delimeter partitionBack = del(Axe.Z, 282, span(18, 582), span(0, 720), span(282, 300));
		// The partition's back face at z 282 spans the full height; the upper partition's face at
		// z 400 spans only y 368..720.
		Piece2D partition = piece("cloison", 18, 0, 282, 564, 720, 18, partitionBack);
		piece("cloison haute", 18, 368, 400, 564, 352, 18, del(Axe.Z, 400, span(18, 582), span(368, 720), span(400, 418)));
		// a unit of the lower cell, behind the partition
		Piece2D lower = piece("tiroir", 18, 18, 5, 564, 300, 277);
		// Its height runs from the cabinet bottom to the shelf's lower face at 350. Both z
		// references are added by hand, since the helper sets only x and y.
		DirectionDelimiterMap references = references(left, right, bottom, shelfBottom);
		references.put(Direction.ZMINUS, back.getDelimeter());
		references.put(Direction.ZPLUS, partitionBack.getDelimeter());
		drc.addORUpdateTargetDependent(lower.getMechanicDesignDefinition(), references);

		// With the partition gone, the next face forward would be the upper partition at 400. Its
		// span, 368..720, misses the unit's 0..350, so the unit binds to the front.
		cabinet.deletechild(partition, false);

		assertSame(front.getDelimeter(), drc.getChainModel().getDesignsReferences().get(lower.getMechanicDesignDefinition())
				.get(Direction.ZPLUS));
	}

	@Test
	void aShelfCrossingABackSplitsIt() throws Exception {
		// A 5 thick back over the full inner width and height, crossing the shelf.
		Piece2D dos = piece("dos", 18, 0, 0, 564, 720, 5);
		MechanicDesign dosDesign = dos.getMechanicDesignDefinition();
		drc.addORUpdateTargetDependent(dosDesign, references(left, right, bottom, top));

		// Returns true here, and the original back leaves both the children and the references.
		assertTrue(drc.splitDos(dosDesign, shelf.getMechanicDesignDefinition()));

		assertFalse(cabinet.getChilds().contains(dos));
		assertFalse(drc.getChainModel().getDesignsReferences().containsKey(dosDesign));
		// Each shelf face now constrains one new back named dos: one below, from the bottom to
		// 350, and one above, from 368 to the top.
		MechanicDesign below = drc.getChainModel().getDelimiterContraints().get(shelfBottom.getDelimeter()).get(0);
		MechanicDesign above = drc.getChainModel().getDelimiterContraints().get(shelfTop.getDelimeter()).get(0);
		assertEquals("dos", below.getName());
		assertEquals("dos", above.getName());
		DirectionDelimiterMap belowRefs = drc.getChainModel().getDesignsReferences().get(below);
		DirectionDelimiterMap aboveRefs = drc.getChainModel().getDesignsReferences().get(above);
		assertSame(bottom.getDelimeter(), belowRefs.get(Direction.YMINUS));
		assertSame(shelfBottom.getDelimeter(), belowRefs.get(Direction.YPLUS));
		assertSame(shelfTop.getDelimeter(), aboveRefs.get(Direction.YMINUS));
		assertSame(top.getDelimeter(), aboveRefs.get(Direction.YPLUS));
	}

	private Piece2D piece(String name, double x, double y, double z, double l, double h, double p,
			Delimeter... delimeters) throws Exception {
		Piece2D piece = new Piece2D();
		piece.setMechanicDesignDefinition(make(MechanicDesign.class, "name", name, "type", PieceType.PIECE2D));
		box(piece, x, y, z, l, h, p);
		cabinet.addElement(piece);
		drc.registerOrUpdateTargetReference(piece, List.of(delimeters), false);
		return piece;
	}

	private static void box(DesignObject3D design, double x, double y, double z, double l, double h, double p) {
		design.setXpos(x);
		design.setYpos(y);
		design.setZpos(z);
		design.setLongeurext(l);
		design.setHauteurext(h);
		design.setProfondeurext(p);
	}

	/**
	 * Sets only the four x and y directions; the z directions stay unset.
	 */
	private static DirectionDelimiterMap references(Delimeter xmin, Delimeter xmax, Delimeter ymin, Delimeter ymax) {
		DirectionDelimiterMap map = make(DirectionDelimiterMap.class);
		map.put(Direction.XMINUS, xmin.getDelimeter());
		map.put(Direction.XPLUS, xmax.getDelimeter());
		map.put(Direction.YMINUS, ymin.getDelimeter());
		map.put(Direction.YPLUS, ymax.getDelimeter());
		return map;
	}

	private static Delimeter del(Axe axe, double position, Intervale x, Intervale y, Intervale z) {
		// Wraps a model delimiter at the given axis and position with the spans it covers on each
		// axis.
		return new Delimeter(make(param.Delimeter.class, "axis", axe, "position", position), x, y, z);
	}

	private static Intervale span(double min, double max) {
		// Both ends included.
		return new Intervale(min, true, max, true);
	}
}
