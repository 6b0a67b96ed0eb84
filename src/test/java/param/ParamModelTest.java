/*
 * Tests the EMF param model by building objects reflectively from feature names, saving them
 * through ParamResourceFactoryImpl and reloading them into a new ResourceSet. Each reload
 * therefore resolves references from the files, not from the objects still in memory. The cases
 * cover a whole library, references across files, copying a design and the constraint maps.
 */
package param;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import param.util.ParamResourceFactoryImpl;

class ParamModelTest {
	/**
	 * A fresh temporary folder per test, so file names never collide.
	 */
	@TempDir
	Path dir;

	/** Creates an object of the param package, setting the given feature/value pairs. */
	private static <T extends EObject> T create(Class<T> type, Object... features) {
		// The EClass is looked up by the Java type's simple name.
		EClass eClass = (EClass) ParamPackage.eINSTANCE.getEClassifier(type.getSimpleName());
		T object = type.cast(EcoreUtil.create(eClass));
		// Arguments come in name/value pairs; a many-valued feature is given a List, and eSet
		// replaces its contents.
		for (int i = 0; i < features.length; i += 2)
			object.eSet(eClass.getEStructuralFeature((String) features[i]), features[i + 1]);
		return object;
	}

	private static ResourceSet resourceSet() {
		ResourceSet set = new ResourceSetImpl();
		// "*" maps every extension to the param factory, so .library, .data, .config and .xml
		// files all use it.
		set.getResourceFactoryRegistry().getExtensionToFactoryMap().put("*", new ParamResourceFactoryImpl());
		return set;
	}

	private URI uri(String file) {
		return URI.createFileURI(dir.resolve(file).toString());
	}

	private static EObject reload(URI uri) {
		// load=true in a new set reads the file from disk.
		return resourceSet().getResource(uri, true).getContents().get(0);
	}

	private MechanicPublicParam width() {
		// A width parameter keyed global.l with default 600.
		return create(MechanicPublicParam.class, "key", "global.l", "defaultvalue", "600");
	}

	private URI save(EObject root, String file) throws IOException {
		Resource resource = resourceSet().createResource(uri(file));
		resource.getContents().add(root);
		resource.save(null);
		return resource.getURI();
	}

	@Test
	void libraryRoundTripsThroughXmi() throws IOException {
		// The element is held by the TypeDef and also referenced by the Piece_Type parameter.
		TypeDefElement dos = create(TypeDefElement.class, "key", "DOS_INTERIEUR");
		TypeDef pieceType = create(TypeDef.class, "key", "PieceType", "typedefelement", List.of(dos));
		MechanicPublicParam type = create(MechanicPublicParam.class, "key", "Piece_Type", "typedef", pieceType, "typedefelement", dos);
		MechanicDesign design = create(MechanicDesign.class, "name", "Bas 600", "modelId", UUID.randomUUID(), "type", PieceType.SPACE3D,
				"publicParam", List.of(width(), type));
		ModelRoot root = create(ModelRoot.class, "categorie", create(TypeDefGroup.class, "typedef", List.of(pieceType)),
				"classes", create(DesignClasseGroup.class, "designClasse", List.of(create(DesignClasse.class, "categorie",
						List.of(create(MechanicDesignGroup.class, "mechanicdesign", List.of(design)))))),
				"materialgroup", create(MaterialGroup.class, "material",
						List.of(create(Material.class, "name", "Blanc", "epaisseur", 18.0, "modelId", UUID.randomUUID()))),
				"chantgroup", create(ChantGroup.class, "chant", List.of(create(Chant.class, "name", "PVC", "epaisseur", 0.8))));

		ModelRoot loaded = (ModelRoot) reload(save(root, "ModelParam.library"));

		// EcoreUtil.equals compares the whole tree, features and references included.
		assertTrue(EcoreUtil.equals(root, loaded));
		MechanicDesign loadedDesign = loaded.getClasses().getDesignClasse().get(0).getCategorie().get(0).getMechanicdesign().get(0);
		// The parameter must point at the loaded element itself, not a separate copy.
		assertSame(loaded.getCategorie().getTypedef().get(0).getElement("DOS_INTERIEUR"),
				loadedDesign.getPublicParam("Piece_Type").getTypedefelement());
	}

	@Test
	void applicationRefersToGroupsInOtherFiles() throws IOException {
		ResourceSet set = resourceSet();
		MaterialGroup materials = create(MaterialGroup.class, "material", List.of(create(Material.class, "name", "Chêne")));
		// The group and the application live in different resources of one set, so the
		// application's reference crosses files.
		set.createResource(uri("materials.data")).getContents().add(materials);
		Application application = ParamFactory.eINSTANCE.createApplication();
		application.setMaterialgroup(materials);
		set.createResource(uri("app.config")).getContents().add(application);
		for (Resource resource : set.getResources())
			resource.save(null);

		// Reading only app.config; the group comes through the reference.
		MaterialGroup loaded = ((Application) reload(uri("app.config"))).getMaterialgroup();

		// Accessing the group resolved it from its own file instead of leaving a proxy.
		assertFalse(loaded.eIsProxy());
		assertEquals(uri("materials.data"), loaded.eResource().getURI());
		assertEquals("Chêne", loaded.getMaterial().get(0).getName());
	}

	@Test
	void copyOfDesignKeepsItsParams() {
		MechanicPublicParam width = width();
		MechanicDesign design = create(MechanicDesign.class, "publicParam", List.of(width));

		MechanicDesign copy = EcoreUtil.copy(design);

		// The copy owns its own parameter instead of sharing the original's.
		assertNotSame(width, copy.getPublicParam("global.l"));
		assertEquals("600", copy.getPublicParam("global.l").getDefaultvalue());
		// An absent key gives null.
		assertNull(copy.getPublicParam("global.p"));
	}

	@Test
	void constraintMapsPersistWithTheDesign() throws IOException {
		MechanicDesign design = create(MechanicDesign.class, "chainOfResponsabilityController",
				create(ChainOfResponsabilityController.class));
		ChainOfResponsabilityController chain = design.getChainOfResponsabilityController();
		Delimeter left = create(Delimeter.class, "axis", Axe.X), right = create(Delimeter.class, "axis", Axe.X, "position", 0.6);
		// The entry is created only for its delimiter list, which is then put in the map.
		EList<Delimeter> created = ParamFactory.eINSTANCE.createDelimiterCreatorsEntry().getDelimiters();
		created.addAll(List.of(left, right));
		// Both maps are keyed by the design that holds them.
		chain.getDelimiterCreators().put(design, created);
		DirectionDelimiterMap references = ParamFactory.eINSTANCE.createDirectionDelimiterMap();
		references.put(Direction.XMINUS, left);
		references.put(Direction.XPLUS, right);
		chain.getDesignsReferences().put(design, references);

		MechanicDesign loaded = (MechanicDesign) reload(save(design, "elements.xml"));

		ChainOfResponsabilityController loadedChain = loaded.getChainOfResponsabilityController();
		// After reload the keys resolve to the loaded design.
		Delimeter loadedRight = loadedChain.getDelimiterCreators().get(loaded).get(1);
		assertEquals(0.6, loadedRight.getPosition());
		// The reference map points at the same delimiter object as the creators list.
		assertSame(loadedRight, loadedChain.getDesignsReferences().get(loaded).get(Direction.XPLUS));
		// Saving does not fill the constraint map for the delimiters.
		assertFalse(loadedChain.getDelimiterContraints().containsKey(loadedRight));
	}
}
