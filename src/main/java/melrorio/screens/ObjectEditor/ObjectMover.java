package melrorio.screens.ObjectEditor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.utils.ModelBuilder;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import dressing.events.EventHandler;

import melrorio.object3d.Object3D;
import melrorio.scenes.SceneEvent;

/**
 * A Mover for 3d objects
 */
public class ObjectMover implements DrawableInputProcessor, EventHandler {

    public static Model model;
    private Object3D target;
    Vector3 tmp = new Vector3();
    private boolean enableDrag;
    float lastDepth;
    /**
     * NaN until the first left press. touchDragged only reads it after touchDown has set it.
     */
    private final Vector2 lastClickLocation = new Vector2(Float.NaN, Float.NaN);

    private Vector3 elementaryTranslation;

    /**
     * The three axes x, y, and z. These are geometry associated with the mover.
     */
    private final AxisSystem axisSystem = new AxisSystem();
    Camera camera;

    public ObjectMover(Camera camera)
    {
        this.camera = camera;
        subscribe(SceneEvent.OBJECT_SELECTED.name(), SceneEvent.TARGET_CAMERA_CHANGED.name());
    }

    @Override
    public void draw(ModelBatch modelBatch) {
        axisSystem.draw(modelBatch);
    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    /**
     * Handle touch down input
     * @param screenX x location
     * @param screenY y location
     * @param pointer pointer (e.g. ID)
     * @param button button pressed
     * @return if this input processor dealt with this event
     */
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        if (button == Input.Buttons.LEFT) {
            // The press location is the reference point for every later drag until the next press.
            lastClickLocation.set(screenX, screenY);
            enableDrag = true; // Let touchDragged know that object is grabbed
            return true;
        }
        enableDrag = false;
        return false;
    }

    /**
     * Handle touch up input
     * @param screenX x location
     * @param screenY y location
     * @param pointer pointer (e.g. ID)
     * @param button button pressed
     * @return if this input processor dealt with this event
     */
    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return true;
    }

    /**
     * Handle being dragged on input
     * @param screenX x location
     * @param screenY y location
     * @param pointer pointer (e.g. ID)
     * @return if this input processor dealt with this event
     */
    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        if (enableDrag && target != null) {
            // Both points are unprojected at the depth last sampled under the cursor, so they lie
            // in the same depth slice.
            Vector3 v1 = camera.unproject(new Vector3(screenX, screenY, lastDepth));
            Vector3 v0 = camera.unproject(new Vector3(lastClickLocation, lastDepth));
            // The axis getter returns shared Vector3 constants, and scl mutates them in place, so
            // a copy is required.
            Vector3 v = axisSystem.getTranslationAxis().cpy();
            // The direction is normalized, so each drag event moves at most 0.1 units whatever the
            // drag length. A drag exactly along the axis gives dot 1, so 0.1. Perpendicular gives
            // 0. A zero-length drag gives 0.
            float amount = (v1.sub(v0).nor().dot(v)) / 10f;
            target.translate(v.scl(amount));
            // The arrows copy the target's new transform so they follow it.
            axisSystem.setTransform(target.transform);
            return true;
        }
        return false;
    }

    /**
     * Handle mouse moved input
     * @param screenX x location
     * @param screenY y location
     * @return if this input processor dealt with this event
     */
    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        // The depth buffer has its origin at the bottom-left, while screen Y grows downward, hence
        // the flip.
        float z = ScreenUtilities.getDepthFromBuffer(screenX, Gdx.graphics.getHeight() - screenY);
        Vector3 realWorldPoint = camera.unproject(new Vector3(screenX, screenY, z));
        dressing.events.EventDriver.getDriver().deliverEvent(new dressing.events.Event(SceneEvent.MSG.name(), realWorldPoint.toString()));
        tmp.set(realWorldPoint);
        lastDepth = z;
        axisSystem.selectAxis(tmp);
        // Returns false so hover still reaches other input processors.
        return false;
    }

    /**
     * Handle scrolled input
     * @param amount amount scrolled
     * @return if this input processor dealt with this event
     */
    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    @Override
    public void handle(dressing.events.Event event) {
        SceneEvent sceneEvent = SceneEvent.valueOf(event.getTopic());
        switch(sceneEvent) {
            case OBJECT_SELECTED:
                handleSelection(event.getData());
                break;
            case TARGET_CAMERA_CHANGED:
                camera = (Camera) event.getData();
                break;
        }
    }

    /**
     * Handle selection of an object
     * @param data data delivered with the sent event
     */
    private void handleSelection(Object data) {
        if (data instanceof Object3D) {
            setTarget((Object3D)data);
        }
    }

    public Object3D getTarget() {
        return target;
    }

    public void setTarget(Object3D target) {
        this.target = target;
        // The target must be non-null; its transform is read here.
        axisSystem.setTransform(target.transform);
    }

    class AxisSystem {

        Object3D xAxis, yAxis, zAxis;

        // Keeps track of selected axis, only one can be selected at one time
        private Object3D selectedAxis;

        public AxisSystem()
        {
            // Create axis arrows
            create();
        }

        /**
         * Each arrow takes the target's full matrix, position, rotation and scale alike.
         * Matrix4.set copies values, so later changes to the target don't move the arrows.
         */
        public void setTransform(Matrix4 transform) {
            xAxis.transform.set(transform);
            xAxis.calculateProperties();

            yAxis.transform.set(transform);
            yAxis.calculateProperties();

            zAxis.transform.set(transform);
            zAxis.calculateProperties();
        }

        public void create() {
            // Create x,y,z axis arrows
            int attributes = VertexAttributes.Usage.Position;
            ModelBuilder modelBuilder = new ModelBuilder();
            Model xModel = modelBuilder.createArrow(0, 0, 0, 1, 0, 0, 0.1f, 0.3f, 50, 4, new Material(ColorAttribute.createDiffuse(Color.RED)), attributes);
            Model yModel = modelBuilder.createArrow(0, 0, 0, 0, 1, 0, 0.1f, 0.3f, 50, 4, new Material(ColorAttribute.createDiffuse(Color.GREEN)), attributes);
            Model zModel = modelBuilder.createArrow(0, 0, 0, 0, 0, 1, 0.1f, 0.3f, 50, 4, new Material(ColorAttribute.createDiffuse(Color.BLUE)), attributes);
            xAxis = new Object3D(xModel);
            yAxis = new Object3D(yModel);
            zAxis = new Object3D(zModel);
        }

        public void draw(ModelBatch modelBatch) {
            // GL_ALWAYS draws the arrows over scene geometry, so they are never hidden.
            modelBatch.getRenderContext().setDepthTest(GL20.GL_ALWAYS);
            if (selectedAxis != null) {
                // Enlarges the hovered arrow for this frame only. The matching inverse scale below
                // must stay paired with it, or the arrow grows every frame.
                selectedAxis.transform.scale(1.2f, 1.2f, 1.2f);
            }
            modelBatch.render(xAxis);
            modelBatch.render(yAxis);
            modelBatch.render(zAxis);
            if (selectedAxis != null) {
                selectedAxis.transform.scale(1/1.2f, 1/1.2f, 1/1.2f);
            }
        }

        // If point is "in" an axis, mark that axis as selected
        Vector3 selectAxis(Vector3 point) {
            selectedAxis = null;
            // The checks don't stop at the first hit. Where arrows overlap, z wins over y, and y
            // wins over x.
            if (xAxis.contains(point)) selectedAxis = xAxis;
            if (yAxis.contains(point)) selectedAxis = yAxis;
            if (zAxis.contains(point)) selectedAxis = zAxis;
            return getTranslationAxis();
        }

        public Vector3 getTranslationAxis() {
            // With no axis selected, the zero vector makes a drag move nothing.
            if (selectedAxis == null) return Vector3.Zero;
            if (selectedAxis.equals(xAxis)) return Vector3.X;
            if (selectedAxis.equals(yAxis)) return Vector3.Y;
            else return Vector3.Z;
        }
    }
}
