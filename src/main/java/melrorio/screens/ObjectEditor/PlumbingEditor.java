/*
 * Lets the user trace pipe paths in a 3D scene and turns each finished path into curved pipe
 * models. mouseMoved reads the depth buffer and unprojects the cursor into tmpRealWorldPoint. A
 * left click opens a modal window pre-filled with that point's offset from origin in millimetres,
 * and swaps the global input processor to the UI stage until OK or Cancel puts it back. OK appends
 * the typed point to the current line, Escape closes the line into Bezier control sets announced
 * as PIPE_CREATED events, and two clicks within 400 ms deliver END_PLUMB_EDITOR. draw renders
 * closed lines, the rubber-band line, the origin and cursor guides, then the UI stage; origin
 * should be set before setCamera, because updateRCS passes it into the matrix.
 */
package melrorio.screens.ObjectEditor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

import dressing.events.Event;
import dressing.events.EventDriver;
import dressing.events.EventHandler;
import dressing.ui.parts.GdxPart;

import melrorio.assets.AssetFont;
import melrorio.assets.AssetsTextures;
import melrorio.assets.DrawingHelper;
import melrorio.fabs3d.BezierCurve;
import melrorio.scenes.SceneEvent;

import java.awt.Dimension;
import java.awt.Point;
import java.util.ArrayList;

/**
 * Singleton editor reached through getEditor; camera and origin must be set before it receives
 * input or draws, since every projection reads them.
 */
public class PlumbingEditor implements DrawableInputProcessor {

    private Camera camera;
    /**
     * Last cursor position in world units, refreshed by mouseMoved and read by touchDown, draw and
     * drawCurrentMouseLocation.
     */
    private final Vector3 tmpRealWorldPoint = new Vector3();
    /**
     * tmpV0 and tmpV1 are scratch vectors shared by draw, drawLine and drawCurrentMouseLocation,
     * so each call overwrites what the previous one left.
     */
    private final Vector3 tmpV0 = new Vector3();
    private final Vector3 tmpV1 = new Vector3();
    private final Vector3 tmpRelative = new Vector3();
    /**
     * Time in milliseconds of the last click that was not treated as a double click; touchDown
     * compares against it.
     */
    private long lastClickDate;
    /**
     * Points of the line being traced, in world units; cleared and reused for every new line.
     */
    private final ArrayList<Vector3> line = new ArrayList<>();
    /**
     * Closed lines, each a separate copy made by endLine.
     */
    private final ArrayList<ArrayList<Vector3>> lines = new ArrayList<>();
    private boolean lineStarted;

    private static PlumbingEditor editor;
    private Stage uiStage;
    private Vector3 origin;
    private Label locationLbl;
    private InputProcessor inputProcessor;
    private PointerWindow pointerWindow;
    private final Matrix4 rcs = new Matrix4(); //relative coordinates system
    private PlumbingEditorUiLayer uiLayer;
    
    private PlumbingEditor() {
        prepareUILayer();
    }
    
    private void prepareUILayer(){
        uiStage = new Stage(new ScreenViewport());
        uiLayer = new PlumbingEditorUiLayer();
        uiLayer.setFillParent(true);
        uiLayer.setDebug(false, false);
        uiStage.addActor(uiLayer);
        createComponents();
    }

    private void createComponents() {

        pointerWindow = new PointerWindow("enter location", AssetsTextures.getInstance().getSkin());
        pointerWindow.setSize(200, 150);
        pointerWindow.setVisible(false);
        uiLayer.getContentBar().add(pointerWindow).center();

        locationLbl = new Label("", AssetsTextures.getInstance().getSkin());

        uiStage.addActor(locationLbl);
    }

    private void addPointToPath(int xPos, int yPos, int zPos) {
        if (!lineStarted) {
            startLine();
        }
        // Typed values are millimetres and world units are 1000 times larger, so (250, 0, -100)
        // becomes origin + (0.25, 0, -0.1).
        Vector3 relativePos = new Vector3(xPos, yPos, zPos).scl(0.001f);
        line.add(relativePos.add(origin));
    }

    /**
     * Builds one BezierCurve model per control set of the current line and announces each as a
     * PIPE_CREATED event; the editor keeps no reference to the instances.
     */
    public void createPipe() {
        //create a bezier curve for each set of control points
        ArrayList<Vector3[]> controlPoints = calculateControlPoints(line);
        for (Vector3[] pipe : controlPoints) {
            BezierCurve curve = new BezierCurve(100, pipe);
            ModelInstance instance = new ModelInstance(curve.getModel());
            EventDriver.getDriver().deliverEvent(new Event(SceneEvent.PIPE_CREATED.name(), instance));

        }

    }

    //calculate a set of 3 points for each corner of the line 
    public ArrayList<Vector3[]> calculateControlPoints(ArrayList<Vector3> linearPath) {
        // Paths with zero or one point fall through and yield an empty list.
        ArrayList<Vector3[]> pipes = new ArrayList<>();
        if (linearPath.size() > 1) {
            //is one-lined pipe draw a linear curve
            if (linearPath.size() == 2) {
                // A two-point path is returned as a single straight two-point control set; toArray
                // fills and returns the same array.
                Vector3 array[] = new Vector3[linearPath.size()];
                array[0] = linearPath.get(0);
                array[1] = linearPath.get(1);
                pipes.add(linearPath.toArray(array));
                return pipes;
            }
            //calculate inclining points
            //for this it is needed to calculate 
            //the 2 dots that are situated along the 
            //direction of the other 2 dots
            ArrayList<Vector3[]> joints = new ArrayList<>();
            if (linearPath.size() > 2) {
                // Each interior vertex v becomes a three-point joint: a point 0.005 units (5 mm)
                // back toward the previous vertex, v itself, and a point 5 mm toward the next
                // vertex, so the curve rounds the corner.
                for (int i = 1; i < linearPath.size() - 1; i++) {
                    Vector3 v = linearPath.get(i).cpy();
                    Vector3 b = linearPath.get(i - 1).cpy();
                    Vector3 n = linearPath.get(i + 1).cpy();
                    
                    //calculate the direction vectors 
                    Vector3 bv = b.cpy().sub(v).nor().scl(0.005f);
                    Vector3 nv = n.cpy().sub(v).nor().scl(0.005f);
                    
                    joints.add(new Vector3[]{
                        v.cpy().add(bv), v, v.cpy().add(nv)
                    }
                    );
                }
            }
            
            //add joints and linear segments alternatively
            ArrayList<Vector3[]> segments = new ArrayList<>();
            // The first straight segment runs from the path start to the first joint's entry
            // point.
            segments.add(new Vector3[]{
                linearPath.get(0), joints.get(0)[0]
            }
            );
            // Between consecutive joints a straight segment links one joint's exit to the next
            // joint's entry.
            for (int i = 0; i < joints.size() - 1; i++) {
                Vector3 s = joints.get(i)[2];
                Vector3 e = joints.get(i + 1)[0];
                segments.add(new Vector3[]{s, e});
            }
            // The last segment runs from the path end back to the last joint's exit. For
            // (0,0,0),(1,0,0),(1,1,0) this gives the joint [(0.995,0,0),(1,0,0),(1,0.005,0)] and
            // the segments (0,0,0)-(0.995,0,0) and (1,1,0)-(1,0.005,0).
            segments.add(new Vector3[]{
                linearPath.get(linearPath.size() - 1), joints.get(joints.size() - 1)[2]
            }
            );

            //concatenate joints with segments
            pipes.addAll(segments);
            pipes.addAll(joints);
        }
        return pipes;
    }

    /**
     * Clears both the closed lines and the current line; lineStarted is left as it was.
     */
    public void start() {
        lines.clear();
        line.clear();
    }

    public void startLine() {
        line.clear();
        lineStarted = true;
    }

    public void end() {

    }

    /**
     * Only lines of at least two points become pipes and are kept; a copy is stored because line
     * is cleared below and reused for the next trace.
     */
    public void endLine() {
        if (line.size() > 1) {
            createPipe();
            ArrayList<Vector3> newLine = new ArrayList<>();
            newLine.addAll(line);
            lines.add(newLine);
        }
        line.clear();
        lineStarted = false;
    }

    @Override
    public boolean keyDown(int keycode) {
        // Returning true reports every key-down as handled.
        return true;
    }

    @Override
    public boolean keyUp(int keycode) {
        //finish the current line
        if (keycode == Input.Keys.ESCAPE) {
            endLine();
        }
        return true;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {

        System.err.println("point at: " + tmpRealWorldPoint);
        long currentDate = System.currentTimeMillis();
        // The 400 ms check runs before the button check, so two quick clicks with any buttons end
        // the editor, and the second click adds no point.
        if (currentDate - lastClickDate < 400) {
            EventDriver.getDriver().deliverEvent(new Event(SceneEvent.END_PLUMB_EDITOR.name(), null));
            return true;
        }
        lastClickDate = currentDate;
        if (button == Input.Buttons.LEFT) {
            pointerWindow.setVisible(true);
            pointerWindow.setModal(true);
            // Pre-fills the window with the cursor's offset from origin in millimetres (world
            // units times 1000), truncated to whole numbers by setPosition.
            pointerWindow.setPosition(tmpRealWorldPoint.cpy().sub(origin).scl(1000f));
            uiLayer.getContentBar().add(pointerWindow);
            // Keeps the current processor so the window's OK and Cancel handlers can restore it;
            // until then only the UI stage receives input.
            inputProcessor = Gdx.input.getInputProcessor();
            Gdx.input.setInputProcessor(uiStage);
        }
        return true;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {

        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {

        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        // The depth buffer is read with y flipped, since its origin is bottom-left while input y
        // grows downward; unproject takes the raw screen coordinates plus that depth.
        float z = ScreenUtilities.getDepthFromBuffer(screenX, Gdx.graphics.getHeight() - screenY);
        tmpRealWorldPoint.set(camera.unproject(new Vector3(screenX, screenY, z)));

        // Returns false, so other processors still see mouse moves.
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    @Override
    public void draw(Batch batch) {
        // Shapes are drawn in the batch's projection, using the screen positions that
        // camera.project returns.
        DrawingHelper.getDebugRenderer().setProjectionMatrix(batch.getProjectionMatrix());
        DrawingHelper.getDebugRenderer().begin(ShapeRenderer.ShapeType.Filled);

        //draw closed lines
        for (ArrayList<Vector3> lineX : lines) {
            drawLine(lineX, Color.BLUE, 10);
        }

        //draw current line
        if (lineStarted) {
            // The line being traced is red, and its last segment stretches from the last point to
            // the live cursor position.
            DrawingHelper.getDebugRenderer().setColor(Color.RED);
            if (line.size() > 0) {
                for (int i = 0; i < line.size() - 1; i++) {
                    tmpV0.set(camera.project(line.get(i).cpy()));
                    tmpV1.set(camera.project(line.get(i + 1).cpy()));
                    DrawingHelper.getDebugRenderer().rectLine(tmpV0.x, tmpV0.y, tmpV1.x, tmpV1.y, 10);
                }
                tmpV0.set(camera.project(line.get(line.size() - 1).cpy()));
                tmpV1.set(camera.project(tmpRealWorldPoint.cpy()));
                DrawingHelper.getDebugRenderer().rectLine(tmpV0.x, tmpV0.y, tmpV1.x, tmpV1.y, 10);
            }
        }
        //draw origin

        tmpV0.set(camera.project(origin.cpy()));
        DrawingHelper.getDebugRenderer().circle(tmpV0.x, tmpV0.y, 20);

        DrawingHelper.getDebugRenderer().end();
        drawCurrentMouseLocation(batch);

        //pad the ui layer to the visible area of the scroll pane
        Point point = GdxPart.scrollPane.getScrollPosition();
        Dimension dims = GdxPart.scrollPane.getSize();
        uiLayer.pad(point.y, point.x, Gdx.graphics.getHeight() - point.y - dims.height, Gdx.graphics.getWidth() - point.x - dims.width);
        uiLayer.invalidateHierarchy();
        uiLayer.act(0.017f);
        uiStage.act();
        uiStage.draw();
    }

    /**
     * Draws dashed guides from the projected origin to the cursor and a label with the cursor's
     * world coordinates.
     */
    private void drawCurrentMouseLocation(Batch batch) {
        //project origin point
        tmpV0.set(camera.project(origin.cpy()));
        tmpV1.set(camera.project(tmpRealWorldPoint.cpy()));

        //screen offset from the origin to the mouse point
        tmpV1.sub(tmpV0);
        //origin+(x*directionX)
        Vector3 vx = tmpV0.cpy().add(tmpV1.cpy().scl(Vector3.X));
        //origin+(y*directionY)
        Vector3 vy = tmpV0.cpy().add(tmpV1.cpy().scl(Vector3.Y));
        //draw the cartesian lines

        DrawingHelper.drawCutLine(tmpV0.x, tmpV0.y, tmpV0.x + tmpV1.x, tmpV0.y + tmpV1.y, batch, Color.BLUE, 2);
        // Blue runs diagonally from origin to cursor, red from vx and green from vy, so the three
        // lines mark the horizontal and vertical offsets.
        DrawingHelper.drawCutLine(vx.x, vx.y, tmpV0.x + tmpV1.x, tmpV0.y + tmpV1.y, batch, Color.RED, 2);
        DrawingHelper.drawCutLine(vy.x, vy.y, tmpV0.x + tmpV1.x, tmpV0.y + tmpV1.y, batch, Color.GREEN, 2);

        int scsX = Gdx.input.getX();
        int scsY = Gdx.input.getY();

        float z = ScreenUtilities.getDepthFromBuffer(scsX, Gdx.graphics.getHeight() - scsY);

        if (Gdx.input.isKeyPressed(Input.Keys.D)) {
            System.err.println(scsY);
        }
        //get mouse coordinates in real world
        int x = Gdx.input.getX();
        int y = Gdx.graphics.getHeight() - Gdx.input.getY();
        z = ScreenUtilities.getDepthFromBuffer(x, y);
        Vector3 realWorldVec = tmpRealWorldPoint.cpy();
        // Rounds to millimetres. These are absolute world coordinates, not offsets from origin.
        realWorldVec.set(Math.round(realWorldVec.x * 1000F), Math.round(realWorldVec.y * 1000F), Math.round(realWorldVec.z * 1000F));
        //write the mouse current coords in mm
        String xStr = String.valueOf((int) realWorldVec.x);
        String yStr = String.valueOf((int) realWorldVec.y);
        String zStr = String.valueOf((int) realWorldVec.z);
        locationLbl.setText("X:" + xStr + ",Y:" + yStr + ",Z:" + zStr);

        // Places the label 2 pixels right of the projected cursor.
        locationLbl.setPosition(tmpV0.x + tmpV1.x + 2, tmpV0.y + tmpV1.y);
    }

    /**
     * Draws each segment of a closed line and labels its start vertex with coordinates relative to
     * origin, its midpoint with its length and, on the last segment, its end vertex too; a
     * one-point line draws nothing.
     */
    private void drawLine(ArrayList<Vector3> line, Color color, float width) {
        if (line.size() > 0) {
            DrawingHelper.getDebugRenderer().setColor(color);
            for (int i = 0; i < line.size() - 1; i++) {
                tmpV0.set(camera.project(line.get(i).cpy()));
                tmpV1.set(camera.project(line.get(i + 1).cpy()));
                DrawingHelper.getDebugRenderer().rectLine(tmpV0.x, tmpV0.y, tmpV1.x, tmpV1.y, width);
                Vector3 fontPosition = new Vector3();
                // Text goes through the UI stage's batch, begun and ended once per segment.
                uiStage.getBatch().begin();
                fontPosition.set(tmpV0);
                // Scaling world units by 100 gives centimetres, the same unit as the length label;
                // the values are truncated toward zero.
                Vector3 relativePosition = line.get(i).cpy().sub(origin).scl(100);
                String text = "X:" + (int) relativePosition.x + "Y:" + (int) relativePosition.y + "Z:" + (int) relativePosition.z;
                GlyphLayout layout = new GlyphLayout(AssetFont.getInstance().getFont(), text);

                AssetFont.getInstance().getSmallFont().draw(uiStage.getBatch(), text, fontPosition.x, fontPosition.y - 10, 50, Align.center, false);
                if (i == line.size() - 2) {
                    fontPosition.set(tmpV1);
                    relativePosition = line.get(i + 1).cpy().sub(origin).scl(100);
                    text = "X:" + (int) relativePosition.x + " Y:" + (int) relativePosition.y + " Z:" + (int) relativePosition.z;
                    layout = new GlyphLayout(AssetFont.getInstance().getFont(), text);
                    AssetFont.getInstance().getSmallFont().draw(uiStage.getBatch(), text, fontPosition.x, fontPosition.y - 10, 50, Align.center, false);
                }

                fontPosition.set(tmpV1.cpy().add(tmpV0).scl(0.5f));
                // Segment length in centimetres: points 0.3 units apart give "30cm".
                relativePosition = line.get(i + 1).cpy().sub(line.get(i)).scl(100);
                text = (int) relativePosition.len() + "cm";

                layout = new GlyphLayout(AssetFont.getInstance().getSmallFont(), text);
                AssetFont.getInstance().getSmallFont().draw(uiStage.getBatch(), text, fontPosition.x, fontPosition.y - 10, 50, Align.center, false);

                uiStage.getBatch().end();
            }
        }
    }

    public Camera getCamera() {
        return camera;
    }

    /**
     * Changing the camera rebuilds rcs, which reads origin.
     */
    public void setCamera(Camera camera) {
        this.camera = camera;
        updateRCS();
    }

    /**
     * Builds axes from the world-space displacement of one screen pixel in x and y. Y uses -1
     * because screen y grows downward, and z is rescaled to x's length so all three share a scale;
     * origin is the translation.
     */
    private void updateRCS() {
        Vector3 x = camera.unproject(Vector3.X.cpy()).sub(camera.unproject(Vector3.Zero.cpy()));
        Vector3 y = camera.unproject(Vector3.Y.cpy().scl(-1)).sub(camera.unproject(Vector3.Zero.cpy()));
        Vector3 z = camera.unproject(Vector3.Z.cpy()).sub(camera.unproject(Vector3.Zero.cpy())).nor().scl(x.len());
        rcs.set(x, y, z, origin);

    }

    public Stage getUiStage() {
        return uiStage;
    }

    public void setUiStage(Stage uiStage) {
        this.uiStage = uiStage;
    }

    /**
     * Created on the first call and shared afterwards.
     */
    public static PlumbingEditor getEditor() {
        if (editor == null) {
            editor = new PlumbingEditor();
        }
        return editor;
    }

    public ArrayList<ArrayList<Vector3>> getLines() {
        return lines;
    }

    public Vector3 getOrigin() {
        return origin;
    }

    public void setOrigin(Vector3 origin) {
        this.origin = origin;
    }


    /**
     * Root table of the UI stage: a top bar of two image buttons, with the content bar below it
     * growing to fill the remaining space and holding the pointer window.
     */
    class PlumbingEditorUiLayer extends Table implements EventHandler {

        Table topBar;
        Table contentBar;

        public PlumbingEditorUiLayer() {
            
            createTopBar();
        }
        void createTopBar(){
            ImageButton selectBtn = new ImageButton(EditorSkin.getSkin().getImageBtnStyle("select"));
            ImageButton drawBtn = new ImageButton(EditorSkin.getSkin().getImageBtnStyle("pipe"));
            
            topBar = new Table();
            topBar.row().height(50f);
            topBar.add(selectBtn);
            topBar.add(drawBtn);
            // top() anchors the rows to the top of the layer, which fills the stage.
            top();
            add(topBar);
            contentBar = new Table();
            row();
            add(contentBar).grow();
        }

        @Override
        public void handle(Event event) {

        }

        public Table getTopBar() {
            return topBar;
        }

        public void setTopBar(Table topBar) {
            this.topBar = topBar;
        }

        public Table getContentBar() {
            return contentBar;
        }

        public void setContentBar(Table contentBar) {
            this.contentBar = contentBar;
        }

        
    }

    /**
     * Modal window for entering a point in millimetres relative to origin, with OK and Cancel
     * buttons.
     */
    class PointerWindow extends Window {

        Label labelX;
        Label labelY;
        Label labelZ;
        TextField tfx;
        TextField tfy;
        TextField tfz;
        TextButton addTBTN;
        TextButton cancelTBTN;

        public PointerWindow(String title, Skin skin) {
            super(title, skin);
            createContent();
        }

        public void createContent() {
            labelX = new Label("X:", AssetsTextures.getInstance().getSkin());
            tfx = new TextField("", AssetsTextures.getInstance().getSkin());

            labelY = new Label("Y:", AssetsTextures.getInstance().getSkin());
            tfy = new TextField("", AssetsTextures.getInstance().getSkin());

            labelZ = new Label("Z:", AssetsTextures.getInstance().getSkin());
            tfz = new TextField("", AssetsTextures.getInstance().getSkin());

            // The filter lets only digits be typed into the three fields.
            TextField.TextFieldFilter.DigitsOnlyFilter digitsonlyFilter = new TextField.TextFieldFilter.DigitsOnlyFilter();
            tfx.setTextFieldFilter(digitsonlyFilter);
            tfy.setTextFieldFilter(digitsonlyFilter);
            tfz.setTextFieldFilter(digitsonlyFilter);

            addTBTN = new TextButton("OK", AssetsTextures.getInstance().getSkin());
            cancelTBTN = new TextButton("Cancel", AssetsTextures.getInstance().getSkin());
            addTBTN.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {

                    try {
                        // An empty field or a number too large for an int throws
                        // NumberFormatException, which clears all three fields and leaves the
                        // window open with input still on the UI stage.
                        int xPos = Integer.valueOf(tfx.getText());
                        int yPos = Integer.valueOf(tfy.getText());
                        int zPos = Integer.valueOf(tfz.getText());
                        addPointToPath(xPos, yPos, zPos);
                        // On success the window is removed, and the saved input processor is
                        // restored below.
                        pointerWindow.remove();
                    } catch (NumberFormatException e) {
                        tfx.setText("");
                        tfy.setText("");
                        tfz.setText("");
                        return;
                    }
                    Gdx.input.setInputProcessor(inputProcessor);

                }
            });

            cancelTBTN.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    pointerWindow.remove();
                    Gdx.input.setInputProcessor(inputProcessor);
                }
            });

            // First row: three label/field pairs (40 and 120 px wide); second row: OK and Cancel,
            // each spanning three columns.
            Table content = new Table();

            content.add(labelX).width(40);
            content.add(tfx).width(120);
            content.add(labelY).width(40);
            content.add(tfy).width(120);
            content.add(labelZ).width(40);
            content.add(tfz).width(120);
            content.row().center();
            content.add(addTBTN).colspan(3).grow();
            content.add(cancelTBTN).colspan(3).grow();
            add(content);

        }

        public void setPosition(int x, int y, int z) {
            tfx.setText(String.valueOf(x));
            tfy.setText(String.valueOf(y));
            tfz.setText(String.valueOf(z));
        }

        /**
         * Casting to int truncates toward zero, so 12.9 shows as 12 and -12.9 as -12.
         */
        public void setPosition(Vector3 v) {
            tfx.setText(String.valueOf((int) v.x));
            tfy.setText(String.valueOf((int) v.y));
            tfz.setText(String.valueOf((int) v.z));
        }
    }

}
