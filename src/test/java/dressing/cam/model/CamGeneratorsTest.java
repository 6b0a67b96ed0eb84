package dressing.cam.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.eclipse.emf.ecore.util.EcoreUtil;
import org.junit.jupiter.api.Test;

import dressing.config.persistence.ResourceManagers;
import dressing.model.MechanicDesignCreator;
import dressing.model.Piece2D;
import dressing.model.Space3DFree;
import param.MechanicDesign;
import param.ModelRoot;

/** The base unit of the shipped library, on the shipped machine; runs in its own JVM on a copy of the workspace. */
class CamGeneratorsTest {
	static {
		try {
			Path workspace = Files.createTempDirectory("workspace");
			for (String file : new String[] { "library/ModelParam.library", "config/preferences.pref" }) {
				Files.createDirectories(workspace.resolve(file).getParent());
				Files.copy(Path.of("workspace", file), workspace.resolve(file));
			}
			System.setProperty("dressing.workspace", workspace.toString());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	static Piece2D leftSide() throws Exception {
		ModelRoot library = ResourceManagers.getIntance().getModelroot();
		MechanicDesign design = EcoreUtil.copy(library.getClasses().getDesignClasse().get(0).getCategorie().stream()
				.flatMap(group -> group.getMechanicdesign().stream())
				.filter(d -> d.getName().equals("Element bas simple")).findFirst().get());
		Space3DFree unit = (Space3DFree) MechanicDesignCreator.getInstance().constructObject(library, null, null, design,
				MechanicDesignCreator.create, false);
		return unit.getListPieces().stream().filter(p -> p.getName().equals("Côté gauche")).findFirst().get();
	}

	@Test
	void holeMaster() throws Exception {
		Piece2D side = leftSide();
		for (var u : side.getusinage()) System.out.println(u + " " + u.getXpos()+" "+u.getYpos()+" "+u.getZpos()+" "+u.getSize());
		Map<String, String> code = HoleMasterGcodeGenerator.getInstance().generateCode(side);
		System.out.println(code);
		System.out.println(DXFGcodeGenerator.getInstance().generateCode(side));
	}
}
