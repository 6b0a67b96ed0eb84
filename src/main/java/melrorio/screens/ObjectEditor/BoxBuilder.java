/*
 * Lets the user draw an axis-aligned box in the 3D scene with the mouse and publishes it as a new
 * scene object. Input comes in three steps: a left press fixes the first corner at the world point
 * under the cursor, dragging sets the opposite corner and picks the base plane, and after release
 * mouse movement sets the height until the next left press builds the box. World points come from
 * unprojecting the cursor with a depth value read from the depth buffer. While the user draws, a
 * yellow wireframe preview is built every frame as a line mesh from the shared corner, normal and
 * height fields. Camera-change events replace the camera used for projection.
 */
package melrorio.screens.ObjectEditor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.utils.ModelBuilder;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

import dressing.events.Event;
import dressing.events.EventDriver;
import dressing.events.EventHandler;

import melrorio.object3d.Object3D;
import melrorio.scenes.SceneEvent;
import melrorio.shaders.DiffuseShader;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Builds box in scene.
 *
 * @see DrawableInputProcessor
 * @see EventHandler
 */
public class BoxBuilder implements DrawableInputProcessor, EventHandler {

    /**
     * Used to unproject cursor points, to project v1 and to decide which side of the base plane
     * the preview is nudged toward.
     */
    Camera camera;
    /**
     * Base corners; NaN marks an unset corner, and the code tests only the x component to decide.
     */
    private final Vector3 v0 = new Vector3(Float.NaN, Float.NaN, Float.NaN);
    private final Vector3 v1 = new Vector3(Float.NaN, Float.NaN, Float.NaN);

    /**
     * Extrusion along tmpNormal; negative infinity means no height yet, and only a finite value
     * lets a press build the box.
     */
    private float height = Float.NEGATIVE_INFINITY;

    /**
     * World point under the cursor from the last mouseMoved, copied into v0 on the first press.
     */
    private final Vector3 tmp = new Vector3();

    /**
     * Unit axis chosen by calculateNormal as the base plane's normal; the height is measured along
     * it.
     */
    private final Vector3 tmpNormal = new Vector3(Float.NaN, Float.NaN, Float.NaN);

    // quadrangle points
    private final Vector3 p0 = new Vector3(Float.NaN, Float.NaN, Float.NaN);
    private final Vector3 p1 = new Vector3(Float.NaN, Float.NaN, Float.NaN);
    private final Vector3 p2 = new Vector3(Float.NaN, Float.NaN, Float.NaN);
    private final Vector3 p3 = new Vector3(Float.NaN, Float.NaN, Float.NaN);

    // drawing display points
    private final Vector3 d0 = new Vector3(Float.NaN, Float.NaN, Float.NaN);
    private final Vector3 d1 = new Vector3(Float.NaN, Float.NaN, Float.NaN);
    private final Vector3 d2 = new Vector3(Float.NaN, Float.NaN, Float.NaN);
    private final Vector3 d3 = new Vector3(Float.NaN, Float.NaN, Float.NaN);
    /**
     * Line-list preview mesh, replaced on each draw while both corners are set and nulled by
     * reset.
     */
    private Mesh mesh;
    /**
     * Set on release once both corners exist; while true, mouseMoved updates height.
     */
    boolean acquireV2 = false;
    float y1 = Float.NEGATIVE_INFINITY;
    float y2 = Float.NEGATIVE_INFINITY;

    /**
     * Depth-buffer value sampled at the last drag position.
     */
    float v1depth;

    /**
     * Creates an instance of the BoxBuilder class.
     *
     * @param camera Camera used for projection.
     */
    public BoxBuilder(Camera camera) {
        this.camera = camera;
        // Registers for the camera-change topic so handle can swap the camera.
        subscribe(SceneEvent.TARGET_CAMERA_CHANGED.name());
    }

    /**
     * Rebuilds the preview when both corners are set, then renders whatever mesh exists; after
     * reset the mesh is null and nothing is drawn.
     */
    public void draw(ShaderProgram shader) {
        // calculate 3d representation

        if (!Float.isNaN(v0.x) && !Float.isNaN(v1.x)) {
            calculateVertices();
            updateDrawingPoints();
            ArrayList<Float> vertices = new ArrayList<Float>();
            // Four base edges as line pairs: 8 vertices, 24 floats, closing back from d3 to d0.
            Float[] bottom_face = {
                    d0.x, d0.y, d0.z,
                    d1.x, d1.y, d1.z,
                    d1.x, d1.y, d1.z,
                    d2.x, d2.y, d2.z,
                    d2.x, d2.y, d2.z,
                    d3.x, d3.y, d3.z,
                    d3.x, d3.y, d3.z,
                    d0.x, d0.y, d0.z
            };

            Collections.addAll(vertices, bottom_face);

            if (Float.isFinite(height)) {
                // The top face is the base shifted by normal times height; normal (0,1,0) with
                // height 2 lifts every point by 2 in y.
                Vector3 translation = this.tmpNormal.cpy().scl(height);

                Float[] top_face = {
                        d0.x + translation.x, d0.y + translation.y, d0.z + translation.z,
                        d1.x + translation.x, d1.y + translation.y, d1.z + translation.z,
                        d1.x + translation.x, d1.y + translation.y, d1.z + translation.z,
                        d2.x + translation.x, d2.y + translation.y, d2.z + translation.z,
                        d2.x + translation.x, d2.y + translation.y, d2.z + translation.z,
                        d3.x + translation.x, d3.y + translation.y, d3.z + translation.z,
                        d3.x + translation.x, d3.y + translation.y, d3.z + translation.z,
                        d0.x + translation.x, d0.y + translation.y, d0.z + translation.z

                };

                // One segment per corner joins base and top, giving 24 vertices in all.
                Float[] side_edges = {
                        d0.x, d0.y, d0.z,
                        d0.x + translation.x, d0.y + translation.y, d0.z + translation.z,
                        d1.x, d1.y, d1.z,
                        d1.x + translation.x, d1.y + translation.y, d1.z + translation.z,
                        d2.x, d2.y, d2.z,
                        d2.x + translation.x, d2.y + translation.y, d2.z + translation.z,
                        d3.x, d3.y, d3.z,
                        d3.x + translation.x, d3.y + translation.y, d3.z + translation.z
                };

                Collections.addAll(vertices, top_face);
                Collections.addAll(vertices, side_edges);

            }

            // Unboxes into the primitive array that Mesh.setVertices takes.
            float[] vertexData = new float[vertices.size()];

            for (int i = 0; i < vertices.size(); i++) {
                vertexData[i] = vertices.get(i);
            }

            // The previous mesh is disposed before it is replaced, so its GL buffers are released.
            if (mesh != null)
                mesh.dispose();
            mesh = new Mesh(true, vertices.size(), 0, new VertexAttribute(Usage.Position, 3, "a_position"));
            mesh.setVertices(vertexData);
        }

        if (mesh != null) {
            shader.begin();
            Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);
            // LEQUAL lets lines lying at the same depth as scene surfaces pass the depth test.
            Gdx.gl.glDepthFunc(GL20.GL_LEQUAL);
            shader.setUniformf("color", 1, 1, 0, 1);
            // Identity model matrix because the vertices are already in world coordinates.
            shader.setUniformMatrix("model", new Matrix4());

            mesh.render(shader, GL20.GL_LINES);
            shader.end();
        }
    }

    /**
     * Derives the four base points from v = v1 - v0 and from whether the normal has an x
     * component. With normal (0,1,0), v0 (0,0,0) and v1 (2,0,4): p1 = (2,0,0), p2 = (2,0,4), p3 =
     * (0,0,4).
     */
    private void calculateVertices() {
        // calculate quad points
        Vector3 v = v1.cpy().sub(v0);
        p0.set(v0);
        p1.set(v.x, tmpNormal.x == 0 ? 0 : v.y, 0).add(v0);
        p2.set(v1);
        p3.set(0, tmpNormal.x == 0 ? v.y : 0, v.z).add(v0);
    }

    private void updateDrawingPoints() {
        // The sign of (camera - v0)·normal tells which side of the plane the camera is on; the
        // points move 0.01 toward that side so the lines sit just off the surface, and by 0 if the
        // camera lies in the plane.
        float deviation = Math.signum(camera.position.cpy().sub(v0).dot(this.tmpNormal)) * .01f;

        d0.set(p0).add(tmpNormal.cpy().scl(deviation));
        d1.set(p1).add(tmpNormal.cpy().scl(deviation));
        d2.set(p2).add(tmpNormal.cpy().scl(deviation));
        d3.set(p3).add(tmpNormal.cpy().scl(deviation));
    }

    /**
     * Returns to the no-corner state; acquireV2 is left as is, and touchUp clears it once v0 is
     * NaN.
     */
    private void reset() {
        v0.set(Float.NaN, Float.NaN, Float.NaN);
        v1.set(Float.NaN, Float.NaN, Float.NaN);
        height = Float.NEGATIVE_INFINITY;
        y1 = Float.NEGATIVE_INFINITY;
        if (mesh != null)
            mesh.dispose();
        mesh = null;

    }

    /**
     * Makes a box model centered on the origin with the given sizes, moves it to center and
     * publishes it in an OBJECT_CREATED event.
     */
    private void buildBox(Vector3 center, Vector3 dimensions) {
        ModelBuilder modelBuilder = new ModelBuilder();
        Model model = modelBuilder.createBox(dimensions.x,
                dimensions.y,
                dimensions.z,
                new Material(ColorAttribute.createDiffuse(Color.WHITE)),
                Usage.Position | Usage.Normal);

        Object3D instance = new Object3D(model);
        instance.transform.setToTranslation(center);
        instance.calculateProperties();
        Event event = new Event(SceneEvent.OBJECT_CREATED.name(), instance);
        EventDriver.getDriver().deliverEvent(event);
        this.reset();

    }

    /**
     * Translates normal vector of interaction plain into a major axis
     */
    private void calculateNormal() {
        // Picks the axis the drag diagonal runs along least as the normal. For v1 - v0 = (4,0,3),
        // normalized to (0.8,0,0.6), the dots are 0.8, 0 and 0.6, so Y wins; on ties X beats Y and
        // Y beats Z.
        Vector3 v = v1.cpy().sub(v0).nor();

        float dotX = Math.abs(v.dot(1, 0, 0));
        float dotY = Math.abs(v.dot(0, 1, 0));
        float dotZ = Math.abs(v.dot(0, 0, 1));

        float min = Math.min(dotX, Math.min(dotY, dotZ));
        if (min == dotX) {
            // minimum dot in X
            this.tmpNormal.set(1, 0, 0);
        } else if (min == dotY) {
            this.tmpNormal.set(0, 1, 0);
        } else {
            this.tmpNormal.set(0, 0, 1);
        }

    }

    /**
     * Keys aren't handled; returning false leaves them to other input processors.
     */
    public boolean keyDown(int keycode) {
        return false;
    }

    public boolean keyUp(int keycode) {
        return false;
    }

    public boolean keyTyped(char character) {
        return false;
    }

    public boolean touchDown(int screenX, int screenY, int pointer, int button) {

        // Only the left button is consumed; a press with corners set but no height yet changes
        // nothing but still returns true.
        if (button == Input.Buttons.LEFT) {

            if (Float.isNaN(v0.x)) {
                // sets first corner
                v0.set(this.tmp);
            } else {
                if (Float.isFinite(height)) {

                    // Center is the midpoint of v0 and the top corner v1 + normal·height: v0
                    // (0,0,0), v1 (2,0,4), normal Y, height 3 give center (1,1.5,2) and dims
                    // (2,3,4), with abs keeping dims positive for negative heights.
                    Vector3 center = v1.cpy().add(v0).add(this.tmpNormal.cpy().scl(this.height)).scl(.5f);
                    Vector3 v = v1.cpy().sub(v0).add(this.tmpNormal.cpy().scl(this.height));
                    Vector3 dims = new Vector3(Math.abs(v.x), Math.abs(v.y), Math.abs(v.z));

                    this.buildBox(center, dims);
                    this.reset();

                }
            }
            return true;
        }
        return false;
    }

    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        // A release after a drag switches to height mode; a release with no second corner clears
        // v0, so a bare click starts over.
        if (!Float.isNaN(v0.x) && !Float.isNaN(v1.x)) {
            acquireV2 = true;
            return true;
        } else {
            v0.set(Float.NaN, Float.NaN, Float.NaN);
            acquireV2 = false;
            return false;
        }

    }

    public boolean touchDragged(int screenX, int screenY, int pointer) {
        if (!Float.isNaN(v0.x)) {

            // Y is flipped for the depth read, while unproject takes the raw screen coordinates
            // with the sampled depth.
            float z = ScreenUtilities.getDepthFromBuffer(screenX, Gdx.graphics.getHeight() - screenY);
            v1.set(this.camera.unproject(new Vector3(screenX, screenY, z)));
            v1depth = z;
            this.calculateNormal(); // get possible normal out of current position
            return true;
        }

        return false;
    }

    public boolean mouseMoved(int screenX, int screenY) {

        // Runs on every cursor move and also publishes the world point as a MSG event.
        float z = ScreenUtilities.getDepthFromBuffer(screenX, Gdx.graphics.getHeight() - screenY);
        tmp.set(this.camera.unproject(new Vector3(screenX, screenY, z)));

        Event event = new Event(SceneEvent.MSG.name(), tmp.toString());
        EventDriver.getDriver().deliverEvent(event);


        if (acquireV2) {
            Vector3 v1Screen = this.camera.project(v1.cpy());
            // The cursor is unprojected at v1's projected depth; height is that point's distance
            // from v1, signed by the cursor's screen y against v1's projected y.
            Vector3 v2Screen = new Vector3(screenX, screenY, v1Screen.z); // sets z for unproject
            height = this.camera.unproject(v2Screen.cpy()).sub(v1).len() * Math.signum(v2Screen.y - v1Screen.y);
        }
        // Always consumed.
        return true;
    }

    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    /**
     * Asks the batch's shader provider for a shader with an empty Renderable and draws with its
     * program; the cast throws ClassCastException if the provider returns anything other than a
     * DiffuseShader.
     */
    @Override
    public void draw(ModelBatch batch) {
        // get shader from batch
        DiffuseShader shader = (DiffuseShader) batch.getShaderProvider().getShader(new Renderable());
        draw(shader.getProgram());
    }

    public void setCamera(Camera camera) {
        this.camera = camera;
    }

    @Override
    public void handle(Event event) {
        // valueOf throws IllegalArgumentException for a topic that isn't a SceneEvent name; other
        // scene events are ignored.
        SceneEvent sceneEvent = SceneEvent.valueOf(event.getTopic());
        switch (sceneEvent) {
            case TARGET_CAMERA_CHANGED -> cameraChanged(event);
            default -> {
            }
        }
    }

    private void cameraChanged(Event event) {
        // Data that isn't a Camera leaves the current camera in place.
        if (event.getData() instanceof Camera) {
            setCamera((Camera) event.getData());
        }
    }
}
