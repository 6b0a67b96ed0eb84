/*
 * Saves a scene holding one wall to XML and reads it back through a separate SceneManager, and
 * checks that a failed write throws.
 */
package melrorio.scenes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.math.Vector2;

import melrorio.object3d.Wall;
import melrorio.shaders.PbrMaterial;

import geometry.CompoundShape;
import geometry.Polygon;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SceneManagerTest {

	@Test
	void readsBackASavedWallWithItsPerimeterAndMaterial(@TempDir Path dir) {
		Wall wall = new Wall(2.4f, 0.12f);
		// A closed triangle, so both the vertices and the closed flag must survive.
		Polygon room = new Polygon(new Vector2(0, 0), new Vector2(100, 0), new Vector2(100, 50));
		room.setClosed(true);
		wall.setPerimeter(new CompoundShape(room));
		PbrMaterial plaster = new PbrMaterial("Plâtre");
		plaster.setAlbedoMapPath("platre.png");
		wall.setMaterial(plaster);
		Scene scene = new Scene();
		scene.addActor(wall, false);
		String path = dir.resolve("scene.xml").toString();
		new SceneManager().saveScene(scene, path);

		// A new SceneManager reads the file, so nothing is carried over in memory from the save.
		Wall read = (Wall) new SceneManager().loadScene(path).getSceneObjects().get(0);
		assertEquals(0.12f, read.getThickness());
		// Vertices are compared by value, not identity.
		assertEquals(room.getVertices(), read.getPerimeter().getVertices());
		assertTrue(read.getPerimeter().isClosed());
		assertEquals("Plâtre", read.getMaterial().getName());
		assertEquals("platre.png", read.getMaterial().getAlbedoMapPath());
	}

	@Test
	void aSceneThatCannotBeWrittenIsNotTakenForSaved(@TempDir Path dir) {
		// The "absent" folder is never created, so the file cannot be written.
		String path = dir.resolve("absent").resolve("scene.xml").toString();

		// The failure must surface as an IllegalStateException instead of the save returning
		// normally.
		assertThrows(IllegalStateException.class, () -> new SceneManager().saveScene(new Scene(), path));
	}
}
