package dressing.config.persistence;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dressing.config.WorkspaceConfiguration;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import param.Material;
import param.MaterialType;
import param.ParamFactory;

/** Runs in its own JVM (surefire reuseForks=false): the workspace is set before WorkspaceConfiguration loads. */
class ResourceManagersTest {

	static {
		try {
			Path workspace = Files.createTempDirectory("workspace");
			Files.createDirectories(workspace.resolve("library"));
			Files.copy(Path.of("workspace", "library", "ModelParam.library"), workspace.resolve("library").resolve("ModelParam.library"));
			System.setProperty("dressing.workspace", workspace.toString());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	@Test
	void createsTheConfigurationOfAnEmptyWorkspaceThenReloadsIt() {
		ResourceManagers first = new ResourceManagers();
		assertTrue(new File(WorkspaceConfiguration.APP_CONFIG).isFile());
		MaterialType oak = ParamFactory.eINSTANCE.createMaterialType();
		oak.setName("Chêne clair");
		first.getMaterialTypesGroup().getMaterialTypes().add(oak);
		first.saveMaterialTypes();

		ResourceManagers second = new ResourceManagers();
		assertTrue(second.getMaterialTypesGroup().getMaterialTypes().stream().anyMatch(type -> type.getName().equals("Chêne clair")));
	}

	@Test
	void findsALibraryMaterialByItsUuidOnceTheConfigurationExists() {
		new ResourceManagers();
		ResourceManagers manager = ResourceManagers.getIntance();
		Material material = manager.getModelroot().getMaterialgroup().getMaterial().get(0);
		assertSame(material, manager.getMaterial(material.getModelId()));
	}
}
