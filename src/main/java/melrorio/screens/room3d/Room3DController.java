/*
 * Shows the current scene in 3D as a libGDX screen: each frame it checks whether the scene or its
 * objects changed, rebuilds the wall parts and units into 3D objects when they did, then draws
 * them through pooled, sorted renderables with the scene shader and overlays the dimension lines.
 * The objects, units and built lists, the isolated unit and the dimension-line toggle are shared
 * by building, drawing, picking and export. show() must run before render(), since it makes the
 * camera, shader, context, batch and input. Dimension lines and isolation go out as events; an SVG
 * export is only requested and then served inside the next render.
 */
package melrorio.screens.room3d;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.g3d.utils.DefaultTextureBinder;
import com.badlogic.gdx.graphics.g3d.utils.RenderContext;
import com.badlogic.gdx.graphics.g3d.utils.RenderableSorter;
import com.badlogic.gdx.graphics.g3d.utils.DefaultRenderableSorter;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.math.collision.Ray;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.FlushablePool;
import com.badlogic.gdx.utils.ScreenUtils;

import dressing.events.Event;
import dressing.events.EventDriver;
import dressing.events.EventHandler;
import dressing.model.ProjectManager;

import melrorio.Commun.AbstractScreen;
import melrorio.Commun.ScreenController;
import melrorio.object3d.KitchenElement;
import melrorio.object3d.Object3D;
import melrorio.object3d.Object3DFactory;
import melrorio.object3d.Wall;
import melrorio.object3d.WorldObject;
import melrorio.quotation.Object3DQuotationManager;
import melrorio.scenes.Scene;
import melrorio.scenes.SceneEvent;
import melrorio.screens.room.RoomController;
import melrorio.shaders.DirectionalLight;
import melrorio.shaders.Light;
import melrorio.shaders.PonctualLight;
import melrorio.shaders.SceneShader;

import zaldalix.graphics.quotations.OrthogonalQuotationManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.Consumer;

/**
 * The 3D view of the current kitchen: its walls and units built in 3D, lit and drawn with the scene shader, seen
 * through the MouseOnlyCameraController. A double click on a unit isolates it; the dimension lines of the shown
 * units can be drawn, and an orthographic view exported with its dimensions as SVG.
 */
public class Room3DController extends AbstractScreen implements EventHandler {
	/**
	 * Made on the first getInstance; the constructor subscribes to the scene events, so this one
	 * instance is the listener.
	 */
	private static Room3DController instance;

	/**
	 * The perspective camera, also used by pick to tell that the perspective view is the current
	 * one.
	 */
	private PerspectiveCamera camera;
	private MouseOnlyCameraController cameraController;
	private InputMultiplexer multiplexer;
	private SceneShader shader;
	private RenderContext context;
	private SpriteBatch batch;
	private final ArrayList<Light> lights = new ArrayList<>();
	/**
	 * Every 3D object drawn, wall parts included; units holds only those built from kitchen
	 * elements, and built holds the scene objects in the order they had at the last build, for
	 * changed().
	 */
	private final ArrayList<Object3D> objects = new ArrayList<>();
	private final ArrayList<Object3D> units = new ArrayList<>();
	private final ArrayList<WorldObject> built = new ArrayList<>();
	/**
	 * Renderables are taken from here each frame and all given back by flush() after drawing.
	 */
	private final FlushablePool<Renderable> renderablePool = new FlushablePool<Renderable>() {
		@Override
		protected Renderable newObject() {
			return new Renderable();
		}
	};
	private final Array<Renderable> renderables = new Array<>();
	private final RenderableSorter sorter = new DefaultRenderableSorter();
	/**
	 * Null or another scene forces a rebuild; another scene than the last also re-frames the
	 * camera.
	 */
	private Scene builtScene;
	private Object3D isolated;
	private boolean showQuotations;
	/**
	 * Served once by the next render, then cleared.
	 */
	private Consumer<String> exportRequest;
	/**
	 * Time in ms of the previous touch of any button, for the 400 ms double-click window.
	 */
	private long lastClick;

	public static Room3DController getInstance() {
		if (instance == null)
			instance = new Room3DController();
		return instance;
	}

	private Room3DController() {
		subscribe(SceneEvent.UNHIDE_ALL.name(), SceneEvent.HIDE_OBJECT.name(), SceneEvent.SHOW_OBJECT.name());
	}

	/** the objects of the scene are edited in the plan: its controller serves this screen too */
	@Override
	public ScreenController getController() {
		return RoomController.getInstance();
	}

	public MouseOnlyCameraController getCameraController() {
		if (cameraController == null) {
			// Math.max(1, ...) keeps a minimized window from giving a zero viewport.
			camera = new PerspectiveCamera(60, Math.max(1, Gdx.graphics.getWidth()), Math.max(1, Gdx.graphics.getHeight()));
			camera.near = 0.05f;
			camera.far = 100f;
			camera.position.set(0, 1.6f, 5);
			camera.lookAt(0, 1, 0);
			camera.update();
			cameraController = new MouseOnlyCameraController(camera);
		}
		return cameraController;
	}

	/** only this object is drawn, framed by the orthographic camera, its dimension lines made */
	public void isolateObject(Object3D object) {
		isolated = object;
		// Expects the camera controller to exist, that is, getCameraController or show has already
		// run.
		OrthographicCamera ortho = cameraController.getOrthoCamera();
		Vector3 size = object.getDimension();
		float aspect = Gdx.graphics.getHeight() / (float) Math.max(1, Gdx.graphics.getWidth());
		// The visible width is viewportWidth * zoom and the height viewportWidth * aspect * zoom,
		// so the zoom leaves 1.6 times the wider horizontal size and 1.4 times the height; for a
		// unit 0.6 wide and 0.72 high on an 800-wide viewport with aspect 0.75, the terms are
		// 0.0012 and 0.00168, so the height decides.
		ortho.zoom = Math.max(Math.max(size.x, size.z) * 1.6f / ortho.viewportWidth, size.y * 1.4f / (ortho.viewportWidth * aspect));
		ortho.update();
		generateQuotations();
	}

	/** the units drawn now: the isolated one, or the units not hidden */
	public List<Object3D> getShownUnits() {
		List<Object3D> shown = new ArrayList<>();
		for (Object3D unit : units) {
			// With no isolation every unit not hidden is shown; otherwise only the isolated object
			// itself.
			if (isolated == null ? !unit.getWorldObject().isHidden() : unit == isolated)
				shown.add(unit);
		}
		return shown;
	}

	public boolean isShowQuotations() {
		return showQuotations;
	}

	/** the toggle of the dimension lines of the shown units */
	public void setShowQuotations(boolean show) {
		showQuotations = show;
		Object3DQuotationManager.setDraw(show);
		generateQuotations();
	}

	private void generateQuotations() {
		// Nothing is generated while the lines are off; turning them on makes them for the current
		// camera and shown units.
		if (!showQuotations)
			return;
		HashMap<String, Object> args = new HashMap<>();
		args.put("camera", getCameraController().getCurrentCamera());
		args.put("sources", getShownUnits());
		// Whatever handles GENERATE_QUOTS makes the lines from the current camera and shown units.
		EventDriver.getDriver().deliverEvent(SceneEvent.GENERATE_QUOTS, args);
	}

	/** the next frame writes the orthographic view and its dimensions as SVG in the project's folder, then tells the path (null: none) */
	public void requestSvgExport(Consumer<String> done) {
		// Only the latest request is kept: an earlier one not yet served is replaced and its
		// consumer is not called.
		exportRequest = done;
	}

	@Override
	public void handle(Event event) {
		// UNHIDE_ALL leaves isolation and resets the orthographic zoom; every subscribed event
		// then remakes the lines, since the shown units may have changed.
		if (SceneEvent.valueOf(event.getTopic()) == SceneEvent.UNHIDE_ALL) {
			isolated = null;
			cameraController.getOrthoCamera().zoom = 1;
		}
		generateQuotations();
	}

	@Override
	public void show() {
		getCameraController();
		// The shader, context, batch, lights and input are made on the first show only and reused
		// after.
		if (shader == null) {
			shader = new SceneShader();
			shader.init();
			context = new RenderContext(new DefaultTextureBinder(DefaultTextureBinder.LRU, 1));
			batch = new SpriteBatch();
			lights.add(new DirectionalLight(new Vector3(0.35f, 0.35f, 0.33f), new Vector3(-0.5f, -0.8f, -0.6f)));
			lights.add(new DirectionalLight(new Vector3(0.1f, 0.1f, 0.12f), new Vector3(0.7f, -0.2f, 0.3f)));
			// The picking adapter comes first, so a double click it uses returns true and does not
			// reach the camera controller.
			multiplexer = new InputMultiplexer(new InputAdapter() {
				@Override
				public boolean touchDown(int screenX, int screenY, int pointer, int button) {
					return pick(screenX, screenY, button);
				}
			}, cameraController);
		}
		// Forces a rebuild and re-framing on the next render, since the scene may have been edited
		// in the plan meanwhile.
		builtScene = null;
		Gdx.input.setInputProcessor(multiplexer);
	}

	/** a left double click in the perspective view isolates the unit under the mouse */
	private boolean pick(int screenX, int screenY, int button) {
		long now = System.currentTimeMillis();
		boolean doubleClick = now - lastClick < 400;
		lastClick = now;
		// Picking only works in the perspective view.
		if (button != Input.Buttons.LEFT || !doubleClick || cameraController.getCurrentCamera() != camera)
			return false;
		Ray ray = camera.getPickRay(screenX, screenY);
		Object3D nearest = null;
		float nearestDistance = Float.MAX_VALUE;
		Vector3 point = new Vector3();
		for (Object3D unit : getShownUnits()) {
			// The bounding sphere rejects units the ray misses before the slower walk.
			if (!Intersector.intersectRaySphere(ray, unit.getPosition(), unit.getRadius(), null))
				continue;
			// Walks the ray in 1 cm steps across the sphere's diameter, stopping at the nearest
			// hit so far so a farther unit cannot win; a unit 3 m away with radius 0.5 is sampled
			// from t = 2.5 to 3.5.
			float start = Math.max(0, ray.origin.dst(unit.getPosition()) - unit.getRadius());
			for (float t = start; t < start + 2 * unit.getRadius() && t < nearestDistance; t += 0.01f) {
				if (unit.contains(ray.getEndPoint(point, t))) {
					nearest = unit;
					nearestDistance = t;
					break;
				}
			}
		}
		if (nearest == null)
			return false;
		// Reset so a third quick click is not taken as another double click.
		lastClick = 0;
		EventDriver.getDriver().deliverEvent(SceneEvent.ISOLATE_OBJECT, nearest);
		return true;
	}

	/** the 3D objects of the scene's walls and units, built again when its objects changed */
	private void build(Scene scene) {
		// Worked out before builtScene is overwritten below.
		boolean first = builtScene != scene;
		objects.clear();
		units.clear();
		built.clear();
		isolated = null;
		for (WorldObject object : scene.getSceneObjects()) {
			try {
				if (object instanceof Wall) {
					Wall wall = (Wall) object;
					// A wall rebuilds its fragments only when flagged.
					if (wall.isRequireRefrech())
						wall.buildFragments();
					if (wall.get3DObjects() != null)
						objects.addAll(List.of(wall.get3DObjects()));
				} else if (object instanceof KitchenElement && ((KitchenElement) object).getDesignObject() != null) {
					Object3D unit = Object3DFactory.create3DObject((KitchenElement) object);
					objects.add(unit);
					units.add(unit);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			object.setRequireRefrech(false);
			built.add(object);
		}
		builtScene = scene;
		if (first)
			frame();
		generateQuotations();
	}

	/** looks at the middle of the room from inside, near its front wall, at eye height */
	private void frame() {
		// inf() makes an empty box, so the first ext sets it.
		BoundingBox bounds = new BoundingBox().inf();
		for (Object3D object : objects) {
			object.calculateProperties();
			// Extends the box by each object's centre plus and minus half its dimension.
			bounds.ext(object.getPosition().cpy().mulAdd(object.getDimension(), 0.5f));
			bounds.ext(object.getPosition().cpy().mulAdd(object.getDimension(), -0.5f));
		}
		// With nothing to frame the camera keeps its view.
		if (!bounds.isValid() || objects.isEmpty())
			return;
		Vector3 center = bounds.getCenter(new Vector3());
		center.y = Math.min(center.y, 1.2f);
		// The camera sits at eye height just inside the wall with the largest z: for bounds from z
		// = -2 to 3 the centre is 0.5 and the camera goes to z = 2.8.
		camera.position.set(center.x, 1.5f, Math.max(center.z, bounds.max.z - 0.2f));
		camera.up.set(Vector3.Y);
		cameraController.setOrbitCenter(center);
		// Only one point light is kept: the previous frame's is removed before the new one above
		// the centre.
		lights.removeIf(light -> light instanceof PonctualLight);
		lights.add(new PonctualLight(new Vector3(0.5f, 0.48f, 0.45f), new Vector3(center.x, 2.4f, center.z)));
	}

	private boolean changed(Scene scene) {
		// List equality compares elements in order, so an added, removed or reordered object means
		// a rebuild.
		if (scene != builtScene || !built.equals(scene.getSceneObjects()))
			return true;
		for (WorldObject object : built) {
			if (object.isRequireRefrech())
				return true;
		}
		return false;
	}

	@Override
	public void render(float delta) {
		Scene scene = ProjectManager.getManager().getCurrentScene();
		// Without a current scene the last built objects are still drawn.
		if (scene != null && changed(scene))
			build(scene);
		cameraController.update();
		Camera current = cameraController.getCurrentCamera();
		// the orthographic views keep the screen's proportions; the dimension lines follow
		float height = current.viewportWidth * Gdx.graphics.getHeight() / Math.max(1, Gdx.graphics.getWidth());
		// The tolerance avoids updating every frame; with a viewport 10 wide in a 1000 x 500
		// window the height becomes 5.
		if (current instanceof OrthographicCamera && Math.abs(current.viewportHeight - height) > 1e-4f) {
			current.viewportHeight = height;
			current.update();
			// Listeners of CAMERA_MOVED can follow the new viewport.
			EventDriver.getDriver().deliverEvent(SceneEvent.CAMERA_MOVED, current);
		}
		Gdx.gl.glClearColor(0.85f, 0.88f, 0.92f, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		drawObjects(current);
		if (showQuotations) {
			// The overlay is drawn in window pixels with the origin at the bottom left.
			batch.getProjectionMatrix().setToOrtho2D(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
			batch.begin();
			Object3DQuotationManager.getManager().draw(batch);
			batch.end();
		}
		if (exportRequest != null) {
			// Cleared before the call so a consumer that asks again is served on the next frame.
			Consumer<String> done = exportRequest;
			exportRequest = null;
			done.accept(exportSVG());
		}
	}

	private void drawObjects(Camera current) {
		context.begin();
		shader.begin(current, context);
		shader.setLights(lights);
		shader.setUpLightning();
		renderables.clear();
		Vector3 center = cameraController.getOrbitCenter();
		for (Object3D object : objects) {
			boolean unit = units.contains(object);
			// Isolation leaves only the isolated object; otherwise hidden units are skipped and
			// walls pass. Looking along (0, 0, -1), a wall whose flattened offset from the centre
			// has z = 2 gives a dot of -2 and is skipped; a top view along (0, -1, 0) always gives
			// 0, so all walls are drawn.
			if (isolated != null ? object != isolated : unit && object.getWorldObject().isHidden())
				continue;
			// an elevation is seen through the walls between the camera and the room's centre, a top view sees all walls
			if (!unit && current instanceof OrthographicCamera && object.getPosition().cpy().sub(center).scl(1, 0, 1).dot(current.direction) < -0.01f)
				continue;
			object.getRenderables(renderables, renderablePool);
		}
		// DefaultRenderableSorter orders opaque renderables front to back and blended ones back to
		// front from the camera.
		sorter.sort(current, renderables);
		for (Renderable renderable : renderables)
			shader.render(renderable);
		shader.end();
		context.end();
		renderablePool.flush();
	}

	/**
	 * Draws the orthographic view into an image beside the SVG, then writes the SVG: the image as background, the
	 * dimension lines of the shown units in levels and a numbered circle per unit.
	 */
	private String exportSVG() {
		Camera current = cameraController.getCurrentCamera();
		String folder = ProjectManager.getManager().getCurrentProject() == null ? null
				: ProjectManager.getManager().getCurrentProjectDirectory();
		// Export needs an orthographic view and an open project.
		if (!(current instanceof OrthographicCamera) || folder == null)
			return null;
		int width = Gdx.graphics.getWidth(), height = Gdx.graphics.getHeight();
		// The depth attachment lets drawObjects depth-test inside the buffer; the buffer is also
		// handed to the dimension-line manager.
		FrameBuffer buffer = new FrameBuffer(Pixmap.Format.RGBA8888, width, height, true);
		buffer.begin();
		Gdx.gl.glClearColor(1, 1, 1, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		drawObjects(current);
		// Read while the buffer is still bound.
		Pixmap pixmap = ScreenUtils.getFrameBufferPixmap(0, 0, width, height);
		buffer.end();
		try {
			// The timestamp keeps each export from overwriting an earlier one.
			String name = "elevation-" + System.currentTimeMillis();
			File image = new File(folder, name + ".png");
			image.getParentFile().mkdirs();
			Pixmap flipped = flipped(pixmap);
			try {
				PixmapIO.writePNG(Gdx.files.absolute(image.getAbsolutePath()), flipped);
			} finally {
				flipped.dispose();
			}
			OrthogonalQuotationManager quotations = new OrthogonalQuotationManager();
			quotations.setSources(getShownUnits());
			quotations.setCamera(current);
			quotations.setBuffer(buffer);
			quotations.setImageURL(image.getName());
			quotations.generateQuotations();
			File svg = new File(folder, name + ".svg");
			Files.writeString(svg.toPath(), quotations.exportSVG(), StandardCharsets.UTF_8);
			return svg.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// Freed on success and on failure alike, after the dimension lines have used the
			// buffer.
			pixmap.dispose();
			buffer.dispose();
		}
	}

	/** GL rows start at the bottom, image rows at the top */
	private static Pixmap flipped(Pixmap pixmap) {
		Pixmap flipped = new Pixmap(pixmap.getWidth(), pixmap.getHeight(), pixmap.getFormat());
		// Row y goes to row height - 1 - y: with 4 rows, row 0 becomes row 3.
		for (int y = 0; y < pixmap.getHeight(); y++)
			flipped.drawPixmap(pixmap, 0, y, pixmap.getWidth(), 1, 0, pixmap.getHeight() - 1 - y, pixmap.getWidth(), 1);
		return flipped;
	}

	@Override
	public void resize(int width, int height) {
		// Zero-size resizes, as when minimized, are ignored.
		if (camera != null && width > 0 && height > 0) {
			camera.viewportWidth = width;
			camera.viewportHeight = height;
			camera.update();
		}
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void hide() {
	}

	@Override
	public void dispose() {
	}
}
