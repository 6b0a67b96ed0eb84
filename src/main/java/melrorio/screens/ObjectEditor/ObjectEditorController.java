/*
 * Runs a 3D editing view for one world object and for any objects added to it later. The
 * constructor builds a floor grid, a perspective camera wrapped in a TargetCamera, a ModelBatch
 * that renders everything with one shared DiffuseShader, a UI stage and the input handler.
 * setObject turns the WorldObject into an Object3D and moves it by its negated position so it sits
 * at the origin. It then adds it to sceneObjects, the same list the input handler's selector works
 * on, and events add to or remove from that list. render draws grid, objects, the selection
 * outline, the active tool and then the UI; addObjectsToScene undoes the shift and hands each
 * object to the current project scene.
 */
package melrorio.screens.ObjectEditor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.g3d.Shader;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.utils.DefaultShaderProvider;
import com.badlogic.gdx.graphics.g3d.utils.ModelBuilder;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

import dressing.events.Event;
import dressing.events.EventDriver;
import dressing.events.EventHandler;
import dressing.model.ProjectManager;
import dressing.ui.parts.GdxPart;

import melrorio.object3d.GeometryObject;
import melrorio.object3d.Object3D;
import melrorio.object3d.ObjectModel;
import melrorio.object3d.PolygonBuilder;
import melrorio.object3d.WorldObject;
import melrorio.object3d.WorldObjectFactory;
import melrorio.scenes.SceneEvent;
import melrorio.shaders.DiffuseShader;

import java.awt.Dimension;
import java.awt.Point;
import java.util.ArrayList;

public class ObjectEditorController implements EventHandler {
    private WorldObject object;
    /**
     * Holds the last translation built by calculateTransform; addObjectsToScene applies its
     * inverse to every object in sceneObjects.
     */
    private final Matrix4 transform = new Matrix4();
    private Stage uiStage;
    ObjectEditorUILayer uiLayer;
    private final ArrayList<Object3D> sceneObjects = new ArrayList<>();
    private ArrayList<ModelInstance> grid;
    private ModelBuilder modelBuilder = new ModelBuilder();
    private DiffuseShader shader;
    private ShaderProgram program;
    private ModelBatch batch;
    private Camera camera;
    private TargetCamera cameraController;
    ObjectEditorInputHandler inputHandler;
    /**
     * Static, so the selection set through setSelection is shared by every controller and read by
     * render.
     */
    private static Object3D selection;

    /**
     * Camera and UI stage must exist before prepareInput, because the input handler is built from
     * uiStage and cameraController.
     */
    public ObjectEditorController() {
        createGrid();
        setUpCamera();
        prepareBatch();
        prepareUILayer();

        prepareInput();
        subscribe(SceneEvent.OBJECT_CREATED.name(), SceneEvent.REMOVE_OBJECT_REQUEST.name(), SceneEvent.INSERT_3D_MODEL.name());
    }

    private void prepareInput() {
        inputHandler = new ObjectEditorInputHandler(uiStage, cameraController, sceneObjects);
        inputHandler.processInput();
    }

    private void prepareUILayer() {
        uiStage = new Stage(new ScreenViewport());
        uiLayer = new ObjectEditorUILayer();
        uiLayer.setFillParent(true);
        uiLayer.setDebug(true, false);
        uiStage.addActor(uiLayer);
    }

    /**
     * The 1-unit grid (100 cells of 1) and the 0.1-unit grid (1000 cells of 0.1) both span 100
     * units. The dark box is 0.01 thick and centred at y = -0.05, so its top sits just under the
     * grid lines at y = 0.
     */
    private void createGrid() {
        int divisions = 25;
        Material largeGridMtl = new Material();
        Color lightGray = new Color(0.65f, 0.65f, 0.65f, 1);
        largeGridMtl.set(ColorAttribute.createDiffuse(lightGray));
        Material smallGridMtl = new Material();
        Color darkGray = new Color(0.4f, 0.4f, 0.4f, 1);
        smallGridMtl.set(ColorAttribute.createDiffuse(darkGray));
        Model largeGridModel = modelBuilder.createLineGrid(100, 100, 1, 1, largeGridMtl, divisions);
        Model smallGridModel = modelBuilder.createLineGrid(1000, 1000, 0.1f, 0.1f, smallGridMtl, divisions);
        Model plane = modelBuilder.createBox(100, 0.01f, 100, new Material(ColorAttribute.createDiffuse(0.1f, 0.1f, 0.1f, 0.8f)), divisions);
        ModelInstance planeInstance = new ModelInstance(plane);
        planeInstance.transform.setToTranslation(0, -0.05f, 0);
        grid = new ArrayList<>();
        grid.add(planeInstance);
        grid.add(new ModelInstance(largeGridModel));
        grid.add(new ModelInstance(smallGridModel));
    }

    private void setUpCamera() {
        // With far at 30, grid parts more than 30 units from the camera are clipped.
        camera = new PerspectiveCamera(67, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        camera.near = 0.1f;
        camera.far = 30f;
        camera.up.set(0f, 1f, 0f);
        camera.position.set(0, 5, 10);
        camera.lookAt(0, 0, 0);
        camera.update();
        cameraController = new TargetCamera(camera, new Vector3(0, 0, 0));
    }

    public void render() {
        cameraController.update();
        Point point = GdxPart.scrollPane.getScrollPosition();
        Dimension dims = GdxPart.scrollPane.getSize();
        // Pads the full-screen UI layer down to the visible area of the scroll pane. For example,
        // with a screen 1000 high, scroll y 200 and a pane 600 high, the top pad is 200 and the
        // bottom pad is 1000 - 200 - 600 = 200.
        uiLayer.pad(point.y, point.x, Gdx.graphics.getHeight() - point.y - dims.height, Gdx.graphics.getWidth() - point.x - dims.width);
        uiLayer.invalidateHierarchy();
        // Advances the UI by a fixed 0.017 s per frame rather than the real frame time.
        uiLayer.act(0.017f);

        batch.begin(cameraController.getCurrentCamera());
        batch.getRenderContext().setDepthTest(GL20.GL_LESS);
        batch.render(grid);
        for (int i = 0; i < sceneObjects.size(); i++) {
            batch.render(sceneObjects.get(i));
        }
        if (selection != null) {
            // Draws the outline inside the same batch pass, using the program of the shader that
            // renders the objects.
            selection.drawBoundaries(shader.getProgram(), null);
        }
        batch.end();
        // A second pass, so the active tool's drawing is rendered after all scene objects.
        batch.begin(cameraController.getCurrentCamera());
        inputHandler.draw(batch);
        batch.end();
        // Drawn last, so the UI appears over the 3D view.
        uiStage.draw();
    }

    private void prepareBatch() {
        shader = new DiffuseShader();
        shader.init();
        // Both lookup methods return the one DiffuseShader, so every renderable, grid included, is
        // drawn with it; shader.init() has to run before the batch is used.
        batch = new ModelBatch(new DefaultShaderProvider() {
            @Override
            protected Shader createShader(final Renderable renderable) {
                return shader;
            }

            @Override
            public Shader getShader(Renderable renderable) {
                return shader;
            }
        });
    }

    private void createUI() {
        uiStage = new Stage(new ScreenViewport());
    }

    public WorldObject getObject() {
        return object;
    }

    public void setObject(WorldObject object) {
        this.object = object;
        // A model is built when none exists or a refresh is flagged. This path casts to
        // GeometryObject, so other WorldObject types fail here with ClassCastException.
        if (object.getModel() == null || object.isRequireRefrech()) {
            // The polygon is extruded between the object's bottom and top. For example, y = 1.5
            // with height 1 gives 1.0 to 2.0.
            Model model = PolygonBuilder.createModel(((GeometryObject) object).getGeometry(), object.getRealWorldPosition().y - object.getRealWorldDimension().y / 2, object.getRealWorldPosition().y + object.getRealWorldDimension().y / 2);
            object.setModel(new ObjectModel(model, null));
        }
        Object3D object3D=new Object3D(object.getModel().getModel());
        calculateTransform(object3D);
        object3D.transform.mul(transform);
        object3D.calculateProperties();
        sceneObjects.add(object3D);
        // Orbits around the object's position as reported after the shift.
        cameraController.setOrbitCenter(object3D.getPosition());
    }

    private void calculateTransform(Object3D object3d) {
        Vector3 translation = object3d.getPosition();
        // For a position of (3, 1, 2), the translation is (-3, -1, -2), which moves that point to
        // the origin.
        transform.setToTranslation(translation.cpy().scl(-1));
    }

    @Override
    public void handle(Event event) {
        // valueOf throws IllegalArgumentException for a topic that is not a SceneEvent name.
        SceneEvent sceneEvent = SceneEvent.valueOf(event.getTopic());
        switch (sceneEvent) {
            case REMOVE_OBJECT_REQUEST:
                if (event.getData() instanceof Object3D)
                    removeObject((Object3D)event.getData());
                break;
            case OBJECT_CREATED:
                // The data is cast without a check, so anything other than an Object3D throws
                // ClassCastException.
                Object3D instance = (Object3D) event.getData();
                sceneObjects.add(instance);
                break;
            case INSERT_3D_MODEL:
                insertModelInstance(event);
                break;
        }
    }

    public static void setSelection(Object3D selection) {
        ObjectEditorController.selection = selection;
        // Broadcasts the new selection, which may be null, on OBJECT_SELECTED.
        EventDriver.getDriver().deliverEvent(new Event(SceneEvent.OBJECT_SELECTED.name(), selection));
    }

    private void insertModelInstance(Event event) {
        Object model = event.getData();
        // Data that is not a Model is ignored; the new instance is added without the centering
        // translation.
        if (model instanceof Model) {
            Object3D instance = new Object3D((Model) model);
            sceneObjects.add(instance);
        }
    }

    private void removeObject(Object3D object) {
        sceneObjects.remove(object);
        // Clears the selection when it is this very instance, so render stops outlining a removed
        // object.
        if (selection==object){
            selection=null;
        }
    }

    public void addObjectsToScene() {
        for (Object3D object : sceneObjects) {
            try {
                // Moves the object back from the centred editor space by the inverse of the last
                // centering translation.
                object.transform.mul(transform.cpy().inv());
                object.calculateProperties();
                WorldObject worldObject = WorldObjectFactory.create(object);
                ProjectManager.getManager().getCurrentScene().addActor(worldObject, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
