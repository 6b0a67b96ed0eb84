/*
 * Opens the main window once and waits for the game screen; before each test a fresh orthographic
 * camera looks straight down at the floor with the depth buffer cleared. The tests drive
 * BoxBuilder and ObjectMover through raw input calls, then check the created box, the moved
 * position, pixels of the drawn outline, and which camera the input handler uses.
 */
package melrorio.screens.ObjectEditor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.utils.ModelBuilder;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.BufferUtils;

import dressing.Main;
import dressing.events.EventDriver;

import melrorio.object3d.Object3D;
import melrorio.scenes.Scene;
import melrorio.scenes.SceneEvent;
import melrorio.shaders.DiffuseShader;

import java.nio.ByteBuffer;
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
	/**
	 * Shared by all tests and disposed once at the end.
	 */
	static Display display;
	OrthographicCamera camera;
	int cx, cy;

	@BeforeAll
	static void open() {
		display = new Display();
		Main.open(display);
		// Dispatches events with no deadline until the game and its first screen exist.
		while (Scene.game == null || Scene.game.getScreen() == null)
			if (!display.readAndDispatch())
				display.sleep();
	}

	@AfterAll
	static void close() {
		// Drains pending events before disposing the display.
		while (display.readAndDispatch())
			;
		display.dispose();
	}

	@BeforeEach
	void lookAtTheFloor() {
		// Screen centre in pixels, where the world origin appears.
		cx = Gdx.graphics.getWidth() / 2;
		cy = Gdx.graphics.getHeight() / 2;
		// A view as wide in metres as the screen is in pixels over 100, giving 100 pixels per
		// metre.
		camera = new OrthographicCamera(Gdx.graphics.getWidth() / 100f, Gdx.graphics.getHeight() / 100f);
		camera.position.set(0, 10, 0);
		camera.direction.set(0, -1, 0);
		// With up along -z, moving down the screen goes along +z.
		camera.up.set(0, 0, -1);
		camera.near = 0;
		// Far is exactly 10 m, the floor's distance, so the cleared depth of 1 unprojects onto y =
		// 0.
		camera.far = 10;
		camera.update();
		Gdx.gl.glClearDepthf(1);
		Gdx.gl.glClear(GL20.GL_DEPTH_BUFFER_BIT);
	}

	@Test
	void boxBuilderMakesABoxFromTwoCornersAndAHeight() {
		ArrayList<Object3D> created = new ArrayList<>();
		// Collects each object that BoxBuilder announces through OBJECT_CREATED.
		EventDriver.getDriver().subscribe(event -> created.add((Object3D) event.getData()), SceneEvent.OBJECT_CREATED.name());
		BoxBuilder builder = new BoxBuilder(camera);

		builder.mouseMoved(cx, cy);
		builder.touchDown(cx, cy, 0, Buttons.LEFT);
		// Dragging 100 px right and 50 px down spans 1 m along x and 0.5 m along z.
		builder.touchDragged(cx + 100, cy + 50, 0);
		builder.touchUp(cx + 100, cy + 50, 0, Buttons.LEFT);
		// 130 px down from the start is 80 px past the base, giving a 0.8 m height.
		builder.mouseMoved(cx + 100, cy + 130);
		// The second click finishes the box.
		builder.touchDown(cx + 100, cy + 130, 0, Buttons.LEFT);

		assertEquals(1, created.size());
		// Size (1, 0.8, 0.5) and centre (0.5, 0.4, 0.25), compared as strings after rounding to
		// hundredths to hide float noise.
		assertEquals(new Vector3(1, 0.8f, 0.5f).toString(), round(created.get(0).getDimension()));
		assertEquals(new Vector3(0.5f, 0.4f, 0.25f).toString(), round(created.get(0).getPosition()));
	}

	@Test
	void objectMoverDragsTheSelectionAlongTheAxisUnderTheMouse() {
		Object3D box = new Object3D(new ModelBuilder().createBox(1, 1, 1, new Material(ColorAttribute.createDiffuse(Color.WHITE)),
				Usage.Position | Usage.Normal));
		ObjectMover mover = new ObjectMover(camera);
		// The mover acts on the controller's static selection.
		ObjectEditorController.setSelection(box);

		// The press lands 0.5 m along x, on the box's x side.
		mover.mouseMoved(cx + 50, cy);
		mover.touchDown(cx + 50, cy, 0, Buttons.LEFT);
		mover.touchDragged(cx + 150, cy, 0);
		// The second drag goes 100 px along z, yet z must stay 0, so the move keeps to the axis
		// picked at touch-down.
		mover.touchDragged(cx + 50, cy + 100, 0);

		assertEquals(new Vector3(0.1f, 0, 0).toString(), round(box.getPosition()));
	}

	@Test
	void boxBuilderOutlinesTheDraggedRectangleOnAWallFacingX() {
		// the wall x = 0 seen from 10 m along +x, screen right along -z and down along -y
		camera.position.set(10, 0, 0);
		camera.direction.set(-1, 0, 0);
		camera.up.set(0, 1, 0);
		camera.update();
		DiffuseShader shader = new DiffuseShader();
		shader.init();
		shader.begin(camera, null); // the view the outline is drawn in
		shader.end();
		BoxBuilder builder = new BoxBuilder(camera);

		builder.mouseMoved(cx, cy);
		builder.touchDown(cx, cy, 0, Buttons.LEFT);
		builder.touchDragged(cx + 100, cy + 50, 0);
		// A black background so the yellow outline can be told apart.
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		builder.draw(shader.getProgram());

		// the top side of the rectangle, where a line from corner to corner does not pass
		ByteBuffer pixels = BufferUtils.newByteBuffer(5 * 5 * 4);
		// Reads 5x5 pixels around the top side's midpoint (cx + 50, cy); glReadPixels counts rows
		// from the bottom, so the y is flipped.
		Gdx.gl.glReadPixels(cx + 48, Gdx.graphics.getHeight() - cy - 2, 5, 5, GL20.GL_RGBA, GL20.GL_UNSIGNED_BYTE, pixels);
		boolean yellow = false;
		for (int i = 0; i < 25; i++)
			yellow |= (pixels.get(4 * i) & 0xff) > 200 && (pixels.get(4 * i + 1) & 0xff) > 200 && (pixels.get(4 * i + 2) & 0xff) < 50;
		assertTrue(yellow);
		shader.dispose();
	}

	@Test
	void objectMoverUnprojectsWithTheCameraChosenBeforeMoveMode() {
		// The handler starts with this perspective camera, so moving with the orthographic one
		// proves the later choice is used.
		PerspectiveCamera perspective = new PerspectiveCamera(67, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		perspective.position.set(0, 5, 10);
		perspective.lookAt(0, 0, 0);
		perspective.update();
		TargetCamera cameras = new TargetCamera(perspective, new Vector3());
		ObjectEditorInputHandler handler = new ObjectEditorInputHandler(new Stage(), cameras, new ArrayList<>());
		Object3D box = new Object3D(new ModelBuilder().createBox(1, 1, 1, new Material(ColorAttribute.createDiffuse(Color.WHITE)),
				Usage.Position | Usage.Normal));
		// Kept so the handler's processor can be replaced by it again before the assertion, for
		// the other tests.
		InputProcessor previous = Gdx.input.getInputProcessor();

		// Switched to the orthographic camera before move mode is requested.
		cameras.setCurrentCamera(camera);
		EventDriver.getDriver().deliverEvent(SceneEvent.MOVE_BTN_PRESSED, null);
		ObjectEditorController.setSelection(box);
		// Installs the input processor read on the next line.
		handler.processInput();
		InputProcessor input = Gdx.input.getInputProcessor();
		input.mouseMoved(cx + 50, cy);
		input.touchDown(cx + 50, cy, 0, Buttons.LEFT);
		input.touchDragged(cx + 150, cy, 0);
		Gdx.input.setInputProcessor(previous);

		// The same drag as the mover test must give the same 0.1 along x.
		assertEquals(new Vector3(0.1f, 0, 0).toString(), round(box.getPosition()));
	}

	private static String round(Vector3 v) {
		// Rounds each component to two decimals.
		return new Vector3(Math.round(v.x * 100) / 100f, Math.round(v.y * 100) / 100f, Math.round(v.z * 100) / 100f).toString();
	}
}
