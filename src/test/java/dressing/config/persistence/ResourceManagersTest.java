/*
 * Checks the workspace configuration held by ResourceManagers. An empty workspace gets its
 * configuration created, with the library's materials, and a new instance reads back what was
 * saved; a configuration file that no longer parses makes construction fail and is left as it was.
 */
package dressing.config.persistence;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dressing.config.WorkspaceConfiguration;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.emf.common.util.WrappedException;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import param.Material;
import param.MaterialType;
import param.ParamFactory;

/** Runs in its own JVM (surefire reuseForks=false): the workspace is set before WorkspaceConfiguration loads. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ResourceManagersTest {

	static {
		try {
			// The fresh workspace holds only a copy of the project's library, so the configuration
			// files start absent.
			Path workspace = Files.createTempDirectory("workspace");
			Files.createDirectories(workspace.resolve("library"));
			Files.copy(Path.of("workspace", "library", "ModelParam.library"), workspace.resolve("library").resolve("ModelParam.library"));
			System.setProperty("dressing.workspace", workspace.toString());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Order 1 puts this test first; the unordered test runs after it, on the configuration it
	 * created.
	 */
	@Test
	@Order(1)
	void createsTheConfigurationOfAnEmptyWorkspaceThenReloadsIt() {
		ResourceManagers first = ResourceManagers.getIntance();
		assertTrue(new File(WorkspaceConfiguration.APP_CONFIG).isFile());
		assertNotNull(first.getApplication().getOrganisation());
		// on a first start, the materials are the library's, found by UUID
		Material material = first.getModelroot().getMaterialgroup().getMaterial().get(0);
		assertTrue(first.getMaterials().contains(material));
		// Looking a material up by its model id returns the same instance.
		assertSame(material, first.getMaterial(material.getModelId()));
		MaterialType oak = ParamFactory.eINSTANCE.createMaterialType();
		oak.setName("Chêne clair");
		first.getMaterialTypesGroup().getMaterialTypes().add(oak);
		first.saveMaterialTypes();

		ResourceManagers second = new ResourceManagers(); // the next start reads what the first wrote
		assertTrue(second.getMaterialTypesGroup().getMaterialTypes().stream().anyMatch(type -> type.getName().equals("Chêne clair")));
	}

	@Test
	void aConfigurationFileThatNoLongerReadsIsNotOverwritten() throws IOException {
		// Makes sure the types file exists and reads before it is cut.
		new ResourceManagers();
		Path types = Path.of(WorkspaceConfiguration.getMaterialsTypesPath());
		String saved = Files.readString(types);
		// Half of the saved text no longer parses.
		Files.writeString(types, saved.substring(0, saved.length() / 2));

		assertThrows(WrappedException.class, ResourceManagers::new);

		assertEquals(saved.substring(0, saved.length() / 2), Files.readString(types));
		// Restores the file for anything run after in this JVM.
		Files.writeString(types, saved);
	}
}
