package dressing.handlers.cam;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.emf.ecore.util.EcoreUtil;
import org.junit.jupiter.api.Test;

import dressing.config.persistence.ResourceManagers;
import dressing.model.Kitchen;
import dressing.model.MechanicDesignCreator;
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
		assertTrue(Files.exists(dir.resolve("Element bas simple n 0_Côté droit_face.gcode")));
	}

	@Test
	void theDxfFolderHoldsTheOutlineGrooveAndHolesOfEachMachinedSide() throws Exception {
		Path dir = WORKSPACE.resolve("dxf");
		assertEquals(2, new GcodeFileManager(".dxf").saveGcode(kitchen(), dir.toString()));

		assertEquals("0\nSECTION\n2\nENTITIES\n"
				+ "0\nPOLYLINE\n8\n0\n66\n1\n10\n0.0\n20\n0.0\n30\n0.0\n70\n1\n" + vertex(0, 0) + vertex(720, 0)
				+ vertex(720, 555) + vertex(0, 555) + vertex(0, 0) + "0\nSEQEND\n8\n0\n"
				+ "0\nLINE\n8\n0\n10\n0.0000\n20\n542.0000\n30\n0.0\n11\n720.0000\n21\n542.0000\n31\n0.0\n"
				+ "0\nCIRCLE\n8\n0\n10\n377.0000\n20\n518.0000\n30\n0.0\n40\n2.5000\n"
				+ "0\nCIRCLE\n8\n0\n10\n377.0000\n20\n57.0000\n30\n0.0\n40\n2.5000\n"
				+ "0\nENDSEC\n0\nEOF\n", Files.readString(dir.resolve("Element bas simple n 0_Côté gauche_back.dxf")));
	}

	private static String vertex(int x, int y) {
		return "0\nVERTEX\n8\n0\n10\n" + x + ".0000\n20\n" + y + ".0000\n30\n0.0\n";
	}
}
