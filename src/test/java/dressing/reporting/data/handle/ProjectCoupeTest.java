/*
 * Builds kitchens from the shipped parameter library and checks the cut list and the cut size of a
 * door computed for them. The static project helper loads the library through an EMF resource set
 * and creates a project with one kitchen. It takes the kitchen's primary, face and back materials
 * from the library's material group, then copies each named design, builds a unit from it and adds
 * that unit both to the kitchen's elements and, wrapped in a kitchen element, to its scene. The
 * tests read material groups, the edge band group and the money totals of the cut list.
 */
package dressing.reporting.data.handle;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.LocalDateTime;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.junit.jupiter.api.Test;

import com.badlogic.gdx.math.Vector3;

import dressing.cam.model.Util;
import dressing.config.WorkspaceConfiguration;
import dressing.model.DesignObject3D;
import dressing.model.Kitchen;
import dressing.model.MechanicDesignCreator;
import dressing.model.Piece2D;
import dressing.model.ZaldaLixProject;
import melrorio.object3d.KitchenElement;
import param.MechanicDesign;
import param.ModelRoot;
import param.impl.MaterialImpl;
import param.util.ParamResourceFactoryImpl;

/** Two base units of the shipped library (600 x 720 x 560, price 95, VAT 20 %) in one kitchen. */
public class ProjectCoupeTest {

	public static ZaldaLixProject project(String... designs) throws Exception {
		ResourceSet set = new ResourceSetImpl();
		// Mapping every extension to the parameter resource factory lets the library file load
		// whatever its extension is.
		set.getResourceFactoryRegistry().getExtensionToFactoryMap().put("*", new ParamResourceFactoryImpl());
		ModelRoot library = (ModelRoot) set.getResource(URI.createFileURI(WorkspaceConfiguration.getLibraryPath()), true)
				.getContents().get(0);
		ZaldaLixProject project = new ZaldaLixProject();
		project.setName("Cuisine Dupont");
		project.setCreationDate(LocalDateTime.of(2026, 12, 10, 9, 0));
		Kitchen kitchen = new Kitchen(project);
		project.addElement(kitchen);
		project.setCurrentKitchen(kitchen);
		kitchen.setPrimaryMaterial((MaterialImpl) library.getMaterialgroup().getMaterial().get(0));
		kitchen.setFaceMaterial((MaterialImpl) library.getMaterialgroup().getMaterial().get(0));
		kitchen.setBackMaterial((MaterialImpl) library.getMaterialgroup().getMaterial().get(2));
		for (String name : designs) {
			// Only the first design class is searched; the unit is built from a copy of the
			// matching design, and a name found nowhere makes get throw NoSuchElementException.
			MechanicDesign design = EcoreUtil.copy(library.getClasses().getDesignClasse().get(0).getCategorie().stream()
					.flatMap(group -> group.getMechanicdesign().stream()).filter(d -> d.getName().equals(name))
					.findFirst().get());
			DesignObject3D unit = MechanicDesignCreator.getInstance().constructObject(library, null, null, design,
					MechanicDesignCreator.create, false);
			kitchen.addElement(unit);
			kitchen.getScene().addActor(new KitchenElement(unit), false);
		}
		return project;
	}

	@Test
	void theCutListSumsTheAreasEdgesAndPricesOfTheUnits() throws Exception {
		ProjectCoupe coupe = new ProjectCoupe(false, project("Element bas simple", "Element bas simple"));

		// white melamine: 2 sides 720 x 555, bottom and top 564 x 555, shelf 564 x 535, door 716 x 596, per unit
		DressingMaterialGroup melamine = coupe.getMatgroups().get(0);
		assertEquals("Mélaminé blanc 18", melamine.getMaterial().getName());
		assertEquals(12, melamine.getTotalNumber());
		// Per unit: 2 × 399600 + 2 × 313020 + 301740 + 426736 = 2153716 mm², that is 2.153716 m²,
		// spread over 6 pieces, hence 12 pieces for two units.
		assertEquals(2 * 2.153716, melamine.getTotalSurface(), 1e-6);
		assertEquals(2 * 0.432, coupe.getMatgroups().get(1).getTotalSurface(), 1e-6);
		// the door's four edges, 2 mm band at 0.9 a metre
		DressingChantGroup band = coupe.getChantgroups().get(0);
		// 2 × (1432 + 1192) = 5248 mm of band, the 5.248 m priced on the next line.
		assertEquals(2 * (2 * 716 + 2 * 596), band.getTotalLongeur(), 1e-3);
		// 94.763504 + 5.184 + 4.7232 = 104.670704, compared against material and band cost added
		// together.
		assertEquals(4.307432 * 22 + 0.864 * 6 + 5.248 * 0.9, coupe.getTotalMatrialCost() + coupe.getTotalChantCost(), 1e-6);
		// 2 x 95 HT, VAT 20 %, stamp 1
		assertEquals(190, coupe.getNetHT(), 1e-9);
		// 190 plus 20 % is 228, plus the stamp of 1 gives 229, which the amount in words spells
		// out.
		assertEquals(229, coupe.getNetAPayer(), 1e-9);
		assertEquals("deux cent vingt-neuf dinars", coupe.getMontantEnLettre());
	}

	@Test
	void aDoorCutAcrossItsGrainKeepsItsSidesSwappedOnceTrimmedByItsEdges() throws Exception {
		// the door, 716 x 596 with a 2 mm band on each edge
		Piece2D door = project("Element bas simple").getCurrentKitchen().getElements().get(0).getListPieces().stream()
				.filter(piece -> piece.getName().equals("Porte")).findFirst().get();
		// Trimming 2 mm from each edge turns 716 × 596 into 712 × 592; the expected vector gives
		// 592 first, the two sides swapped, with the thickness of 18 third.
		assertEquals(new Vector3(592, 712, 18), Util.getMaterialDependentDimention(door, false, true, true));
	}
}
