package melrorio.screens.ObjectEditor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.utils.ModelBuilder;
import com.badlogic.gdx.math.Vector3;

import dressing.Main;
import dressing.events.EventDriver;

import melrorio.object3d.Object3D;
import melrorio.scenes.Scene;
import melrorio.scenes.SceneEvent;

import java.util.ArrayList;

import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The floor y = 0 seen from 10 m above at 100 pixels a metre, screen right along +x and down along +z; the depth
 * buffer is cleared, so the point under the mouse is on the floor.
 */
class ObjectEditorToolsTest {
	static Display display;
	OrthographicCamera camera;
	int cx, cy;

	@BeforeAll
	static void open() {
		display = new Display();
		Main.open(display);
		while (Scene.game == null || Scene.game.getScreen() == null)
			if (!display.readAndDispatch())
				display.sleep();
	}

	@AfterAll
	static void close() {
		while (display.readAndDispatch())
			;
		display.dispose();
	}

	@BeforeEach
	void lookAtTheFloor() {
		cx = Gdx.graphics.getWidth() / 2;
		cy = Gdx.graphics.getHeight() / 2;
		camera = new OrthographicCamera(Gdx.graphics.getWidth() / 100f, Gdx.graphics.getHeight() / 100f);
		camera.position.set(0, 10, 0);
		camera.direction.set(0, -1, 0);
		camera.up.set(0, 0, -1);
		camera.near = 0;
		camera.far = 10;
		camera.update();
		Gdx.gl.glClearDepthf(1);
		Gdx.gl.glClear(GL20.GL_DEPTH_BUFFER_BIT);
	}

	@Test
	void boxBuilderMakesABoxFromTwoCornersAndAHeight() {
		ArrayList<Object3D> created = new ArrayList<>();
		EventDriver.getDriver().subscribe(event -> created.add((Object3D) event.getData()), SceneEvent.OBJECT_CREATED.name());
		BoxBuilder builder = new BoxBuilder(camera);

		builder.mouseMoved(cx, cy);
		builder.touchDown(cx, cy, 0, Buttons.LEFT);
		builder.touchDragged(cx + 100, cy + 50, 0);
		builder.touchUp(cx + 100, cy + 50, 0, Buttons.LEFT);
		builder.mouseMoved(cx + 100, cy + 130);
		builder.touchDown(cx + 100, cy + 130, 0, Buttons.LEFT);

		assertEquals(1, created.size());
		assertEquals(new Vector3(1, 0.8f, 0.5f).toString(), round(created.get(0).getDimension()));
		assertEquals(new Vector3(0.5f, 0.4f, 0.25f).toString(), round(created.get(0).getPosition()));
	}

	@Test
	void objectMoverDragsTheSelectionAlongTheAxisUnderTheMouse() {
		Object3D box = new Object3D(new ModelBuilder().createBox(1, 1, 1, new Material(ColorAttribute.createDiffuse(Color.WHITE)),
				Usage.Position | Usage.Normal));
		ObjectMover mover = new ObjectMover(camera);
		ObjectEditorController.setSelection(box);

		mover.mouseMoved(cx + 50, cy);
		mover.touchDown(cx + 50, cy, 0, Buttons.LEFT);
		mover.touchDragged(cx + 150, cy, 0);
		mover.touchDragged(cx + 50, cy + 100, 0);

		assertEquals(new Vector3(0.1f, 0, 0).toString(), round(box.getPosition()));
	}

	private static String round(Vector3 v) {
		return new Vector3(Math.round(v.x * 100) / 100f, Math.round(v.y * 100) / 100f, Math.round(v.z * 100) / 100f).toString();
	}
}
