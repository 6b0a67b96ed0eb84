package dressing.handlers.cam;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;

import org.eclipse.emf.ecore.util.EcoreUtil;
import org.jogamp.vecmath.Point2d;
import org.junit.jupiter.api.Test;

import com.badlogic.gdx.math.Vector3;

import dressing.cam.model.Cercle2D;
import dressing.cam.model.DXFUtils;
import dressing.cam.model.PlanUsinage;
import dressing.cam.model.Rainure;
import dressing.cam.model.RainureGcode;
import dressing.cam.model.Util;
import dressing.cam.model.Writermachinecode;
import dressing.config.persistence.ResourceManagers;
import dressing.model.Kitchen;
import dressing.model.MechanicDesignCreator;
import dressing.model.Piece2D;
import dressing.model.Space3DFree;
import dressing.model.ZaldaLixProject;
import param.MechanicDesign;
import param.ModelRoot;

/**
 * The kitchen's G-code and DXF folders, for the base unit of the shipped library on the shipped machine (runs in its
 * own JVM on a copy of the workspace). Its left side (18 x 720 x 555) has two 5 mm shelf-pin holes, 12 deep, and a
 * groove 8 deep and 6 wide along its height, all on its inner face: the machine's back side of the piece.
 */
class GcodeFileManagerTest {
	static final Path WORKSPACE;
	static {
		// This runs at class load, so the library and preferences are in place before
		// ResourceManagers reads the workspace.
		try {
			WORKSPACE = Files.createTempDirectory("workspace");
			for (String file : new String[] { "library/ModelParam.library", "config/preferences.pref" }) {
				Files.createDirectories(WORKSPACE.resolve(file).getParent());
				Files.copy(Path.of("workspace", file), WORKSPACE.resolve(file));
			}
			System.setProperty("dressing.workspace", WORKSPACE.toString());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** a kitchen holding the base unit */
	static Kitchen kitchen() throws Exception {
		ModelRoot library = ResourceManagers.getIntance().getModelroot();
		// The unit is built from a copy, so it gets its own design, not the library's.
		MechanicDesign design = EcoreUtil.copy(library.getClasses().getDesignClasse().get(0).getCategorie().stream()
				.flatMap(group -> group.getMechanicdesign().stream())
				.filter(d -> d.getName().equals("Element bas simple")).findFirst().get());
		Space3DFree unit = (Space3DFree) MechanicDesignCreator.getInstance().constructObject(library, null, null, design,
				MechanicDesignCreator.create, false);
		Kitchen kitchen = new Kitchen(new ZaldaLixProject());
		kitchen.addElement(unit);
		return kitchen;
	}

	@Test
	void theGcodeFolderHoldsTheHoleMasterProgramOfEachMachinedSide() throws Exception {
		Path dir = WORKSPACE.resolve("gcodes");
		// There is one program per machined side. Z18 is the top of the 18 thick panel: the groove
		// cuts to 18 - 8 = 10, and the holes cut to 18 - 12 = 6. The expected text uses the
		// platform line separator.
		assertEquals(2, new GcodeFileManager(".gcode").saveGcode(kitchen(), dir.toString()));

		// the groove by the saw disc (the preferred head), the holes by the 5 mm drill, sorted; seen from the back
		// side, x is mirrored: 720 - 343 = 377
		assertEquals("""
				L720 W555 D18
				O3 T20
				F4000
				G0 X0 Y542 Z18
				G1 X720 Y542 Z10
				O1 T1
				F2000
				G0 X377 Y57 Z18
				G1 X377 Y57 Z6
				O1 T1
				F2000
				G0 X377 Y518 Z18
				G1 X377 Y518 Z6
				""".replace("\n", System.lineSeparator()),
				Files.readString(dir.resolve("Element bas simple n 0_Côté gauche_back.gcode")));
		// The right side is machined on its face, so its file name ends in _face.
		assertTrue(Files.exists(dir.resolve("Element bas simple n 0_Côté droit_face.gcode")));
	}

	@Test
	void theDxfFolderHoldsTheOutlineGrooveAndHolesOfEachMachinedSide() throws Exception {
		Path dir = WORKSPACE.resolve("dxf");
		// The DXF text is compared with plain \n separators. The holes are circles of radius 5 / 2
		// = 2.5.
		assertEquals(2, new GcodeFileManager(".dxf").saveGcode(kitchen(), dir.toString()));

		assertEquals("0\nSECTION\n2\nENTITIES\n"
				+ "0\nPOLYLINE\n8\n0\n66\n1\n10\n0.0\n20\n0.0\n30\n0.0\n70\n1\n" + vertex(0, 0) + vertex(720, 0)
				+ vertex(720, 555) + vertex(0, 555) + vertex(0, 0) + "0\nSEQEND\n8\n0\n"
				+ "0\nLINE\n8\n0\n10\n0.0000\n20\n542.0000\n30\n0.0\n11\n720.0000\n21\n542.0000\n31\n0.0\n"
				+ "0\nCIRCLE\n8\n0\n10\n377.0000\n20\n518.0000\n30\n0.0\n40\n2.5000\n"
				+ "0\nCIRCLE\n8\n0\n10\n377.0000\n20\n57.0000\n30\n0.0\n40\n2.5000\n"
				+ "0\nENDSEC\n0\nEOF\n", Files.readString(dir.resolve("Element bas simple n 0_Côté gauche_back.dxf")));
	}

	/**
	 * Width 6 and depth 8, so the centre line lies 3 above the given y.
	 */
	private static Rainure groove(double x, double y, double length) {
		Rainure groove = new Rainure();
		groove.setXpos(x);
		groove.setYpos(y);
		groove.setZpos(10);
		groove.setLongeurext(length);
		groove.setHauteurext(6);
		groove.setProfondeurext(8);
		return groove;
	}

	@Test
	void groovesAreJoinedOnlyWhenTheyFollowOnOnTheirOwnLine() throws Exception {
		// on a panel's face, a groove on the row y = 100 from x = 300, another on the row y = 300 ending at x = 290:
		// each keeps its own centre line
		Piece2D panel = new Piece2D();
		panel.setLongeurext(600);
		panel.setHauteurext(400);
		panel.setProfondeurext(18);
		// This groove runs from 300 to 300 + 300 = 600, the panel's edge. Its centre line is at
		// 100 + 6 / 2 = 103.
		panel.addElement(groove(300, 100, 300));
		panel.addElement(groove(0, 300, 290));
		String dxf = DXFUtils.getDXFLineEntetity(PlanUsinage.FRONT, panel);
		assertTrue(dxf.contains(vertex(300, 103) + vertex(600, 103)), dxf);
		assertTrue(dxf.contains(vertex(0, 303) + vertex(290, 303)), dxf);

		// two grooves one after the other along Y are cut as one, to the end of the second
		List<RainureGcode> joined = Util.assembleRainures(List.of(
				new RainureGcode(new Vector3(10, 0, 0), new Vector3(10, 100, 0), 6, 8),
				new RainureGcode(new Vector3(10, 100, 0), new Vector3(10, 200, 0), 6, 8)), true, true);
		assertEquals(1, joined.size());
		assertEquals(new Vector3(10, 200, 0), joined.get(0).getEnd());
	}

	@Test
	void theCircleThroughThreePointsHasItsCentreAtEqualDistances() {
		// The angle at (0, 100) is a right angle, so (0, 0)..(100, 100) is a diameter. The centre
		// is (50, 50) and the diameter 100√2 ≈ 141.42.
		Cercle2D circle = Util.deteminerCercleExtrusion(new Point2d(0, 0), new Point2d(0, 100), new Point2d(100, 100));
		assertEquals(50, circle.getxPos(), 1e-9);
		assertEquals(50, circle.getyPos(), 1e-9);
		assertEquals(100 * Math.sqrt(2), circle.getDiameter(), 1e-9);
	}

	@Test
	void theXilogLinesUseDecimalPointsAndCloseTheCavity() {
		Locale locale = Locale.getDefault();
		try {
			// The French locale writes decimal commas, but the lines must still use points. The
			// finally block restores the default for the other tests in this JVM.
			Locale.setDefault(Locale.FRANCE);
			assertEquals("G0  X=1.500000 Y=2.000000 Z=3.000000 T=102 \r\nXL2P  X=10.250000 Y=2.000000   \r\n",
					new Writermachinecode().writRainureLineCode("8", new Vector3(1.5f, 2, 3), new Vector3(10.25f, 2, 3))
							.toString());
		} finally {
			Locale.setDefault(locale);
		}
		// The lines end in \r\n. The last move returns to the first point, X=100 Y=20.
		String[] cavity = new Writermachinecode().writecavitecode(20, 100, 50, 30, 8).toString().split("\r\n");
		assertEquals("G0  X=100.0 Y=20.0 Z=8.0 T=102 ", cavity[0]);
		assertEquals("XL2P  X=100.0 Y=20.0   ", cavity[cavity.length - 1]);
	}

	private static String vertex(int x, int y) {
		// Whole coordinates, written with four decimals as the DXF output writes them.
		return "0\nVERTEX\n8\n0\n10\n" + x + ".0000\n20\n" + y + ".0000\n30\n0.0\n";
	}
}
