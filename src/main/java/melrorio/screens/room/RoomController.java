/*
 * Runs the top-view room editor: it keeps a scene stage of 2D actors that mirror the current
 * scene's world objects, plus a separate UI stage for popup menus. reloadActors builds or reuses
 * an actor for each scene object and removes actors whose objects have left the scene.
 * updateObject2D maps a world object's dimensions and position onto stage size and position
 * through the cached world-to-scene matrix, and updateWorldObject maps the other way through its
 * inverse. handle dispatches the subscribed scene events, but only while the handle flag is set.
 * rectifyPosition snaps a moved object onto the nearest wall edge or arc and then pulls it against
 * a neighbouring object's facing side.
 */
package melrorio.screens.room;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

import dressing.events.Event;
import dressing.events.EventDriver;
import dressing.mathutils.Edge;
import dressing.mathutils.MathUtilities;
import dressing.mathutils.Surface;
import dressing.mathutils.Vector4;
import dressing.model.Copyable;
import dressing.model.DesignException;
import dressing.model.Intervale;
import dressing.model.ProjectManager;
import dressing.model.ZaldaLixClipBoard;
import dressing.ui.ChangeCommandController;
import dressing.ui.RemoveObjectCommand;
import dressing.ui.caisson.ElementFacadeConfigWindow;
import dressing.ui.usinage.HabillageCreator;
import dressing.ui.util.GeometricObjectConfigWindow;

import melrorio.Commun.AbstractScreen;
import melrorio.Commun.ActionProcessor;
import melrorio.Commun.AltitudeSorter;
import melrorio.Commun.Fleche;
import melrorio.Commun.GroupSelection;
import melrorio.Commun.Measure;
import melrorio.Commun.Preferences;
import melrorio.Commun.ScreenController;
import melrorio.assets.AssetsTextures;
import melrorio.assets.DrawingHelper;
import melrorio.fabs3d.WoodCovering;
import melrorio.object3d.GeometryObject;
import melrorio.object3d.GeometryObject2D;
import melrorio.object3d.KitchenElement;
import melrorio.object3d.Object2D;
import melrorio.object3d.Plinth;
import melrorio.object3d.PlinthObject;
import melrorio.object3d.Wall;
import melrorio.object3d.WorldObject;
import melrorio.quotation.Quotation;
import melrorio.quotation.QuotationSorter;
import melrorio.scenes.Scene;
import melrorio.scenes.SceneEvent;
import melrorio.screens.wall.Wall2D;
import melrorio.screens.wall.WallFragment;
import melrorio.shapes.FlecheSegment;
import melrorio.shapes.LineSegment;
import melrorio.shapes.ShapeType;
import melrorio.ui.ActionItem;
import melrorio.ui.Note;
import melrorio.ui.ObjectMenuList;

import geometry.Arc;
import geometry.CompoundShape;
import geometry.Polygon;
import geometry.PolygonDrawer;
import geometry.Shape;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

import reporting.htmlReporting.ElementReport;

import resources.IconsResource;

import zaldalix.scene.object2d.KitchenElement2D;

/**
 * Screen controller for the top view; getInstance hands out one shared instance, and each
 * construction runs init, which also replaces the global input processor.
 */
public class RoomController implements ScreenController {
    /**
     * Marker passed as the "source" entry of right-click data when the click hit empty space;
     * displayRightClickMenu compares against it to choose the empty-space menu.
     */
    public static final String TOP_VIEW="TOP_VIEW";
    private static final String TAG = RoomController.class.getName();
    /**
     * Holds the room actors (background stack, Object2D actors, notes, measures, drawing tools);
     * uiStage holds only popup menus.
     */
    public Stage stage;
    public Stage uiStage;
    Image background;
    /**
     * Actors this controller created or registered, searched by getObject2D and pruned by
     * removeDeletedActors; it can differ from the stage's children, because clearActors and
     * stage.clear remove actors from the stage without touching this list.
     */
    private final ArrayList<Actor> actors = new ArrayList<>();
    public Polygon polygon;
    Table backgroundLayer = new Table();
    public Table controlLayer = new Table();
    Stack stack = new Stack();
    public InputMultiplexer inputMultiplexer;
    public static boolean refresh;
    public static Object2D selectedActor;
    public static boolean synchronize;

    /**
     * Lazily created by getInstance.
     */
    private static RoomController instance;

    public ChangeCommandController changeCommandController = new ChangeCommandController();
    public ArrayList<Quotation> quotations;
    private Surface selectedSurface;

    /**
     * The class lock makes concurrent first calls create a single instance; later calls return the
     * same object.
     */
    public static RoomController getInstance() {
        synchronized (RoomController.class) {
            if (instance == null) {
                instance = new RoomController();
            }
            return instance;
        }
    }

    /**
     * Shared by every controller instance and created on first request from getPolyBatch.
     */
    private static PolygonSpriteBatch polyBatch;
    private ArrayList<Edge> edges = new ArrayList<>();
    /**
     * Attachment positions gathered from every Object2D on the stage; null until
     * calculateCriticalPoints first runs.
     */
    private ArrayList<Vector2> criticalPoints;
    /**
     * Cached stage-to-world matrix and its inverse; both are rebuilt only by
     * calculateSceneToWorldTranform, which reads the stage size, so they go stale until
     * resizeStage runs after the stage changes size.
     */
    private Matrix4 sceneToWorldTransform;
    private Matrix4 worldToSceneTransform;
    /**
     * Sides of every wall on the stage, used by rectifyPosition as snap targets.
     */
    private ArrayList<Shape> wallsSurfaces;
    /**
     * Each geometry actor whose shape has been perforated, mapped to the object whose footprint
     * was cut out of it.
     */
    private HashMap<GeometryObject2D, Object2D> marbleExtrusions;
    private Wall2D editedWall;
    /**
     * While false, handle ignores every incoming event.
     */
    private boolean handle;
    private Skin skin;
    private boolean debugEdges;

    public RoomController() {

        init();

    }

    /**
     * Builds the matrix so that a stage point (x, y, z) becomes world (x / scaleX, z, 8 - y /
     * scaleY): stage x and y are pixels on the floor plane, and stage z carries world height. For
     * example, with a 1000 px wide stage and a WORLD_WIDTH of 10, scaleX is 100, so stage x 250
     * gives world x 2.5.
     */
    public void calculateSceneToWorldTranform() {
        float scaleX = stage.getWidth() / Preferences.WORLD_WIDTH;
        float scaleY = stage.getHeight() / Preferences.WORLD_HEIGHT;
        Vector3 sx = new Vector3(1f / scaleX, 0, 0);
        Vector3 sy = new Vector3(0, 1f / scaleY, 0);
        Vector3 sz = new Vector3(0, 0, 1);
        Matrix4 scaleM = new Matrix4(new float[]{sx.x, sx.y, sx.z, 0, sy.x, sy.y, sy.z, 0, sz.x, sz.y, sz.z, 0, 0, 0, 0, 1});
        // The float array is read column by column and then transposed, so its four groups act as
        // rows: world x from x, world y from z, and world z from -y plus the constant 8.
        Matrix4 rotationM = new Matrix4(new float[]{1, 0, 0, 0, 0, 0, 1, 0, 0, -1, 0, 8f, 0, 0, 0, 1}).tra();

        // rotationM.mul overwrites rotationM with R times S, so a vector is scaled first and then
        // reoriented.
        sceneToWorldTransform = rotationM.mul(scaleM);
        // inv works in place, so the matrix is copied first to keep the forward transform intact.
        worldToSceneTransform = sceneToWorldTransform.cpy().inv();

    }

    /**
     * Returns a copy because callers pass it to Vector3.mul, and any edit to the shared matrix
     * would corrupt later conversions.
     */
    public Matrix4 getSceneToWorldTransform() {
        if (sceneToWorldTransform == null)
            calculateSceneToWorldTranform();
        return sceneToWorldTransform.cpy();
    }


    public Matrix4 getWorldToSceneTransform() {
        if (worldToSceneTransform == null) {
            calculateSceneToWorldTranform();
        }
        return worldToSceneTransform.cpy();
    }


    /**
     * uiStage is added to the multiplexer before stage, so an open menu receives clicks before the
     * room actors under it; ActionController comes last and sees only input that neither stage
     * handled. The subscribed topics are exactly the ones handle switches on.
     */
    void init() {
        stage = new Stage(new ScreenViewport());
        uiStage = new Stage(new ScreenViewport());
        inputMultiplexer = new InputMultiplexer();
        inputMultiplexer.addProcessor(uiStage);
        inputMultiplexer.addProcessor(stage);
        inputMultiplexer.addProcessor(new ActionController());
        Gdx.input.setInputProcessor(inputMultiplexer);

        // Builds the background before subscribing, so events delivered right away find the stage
        // in place.
        buildStage();
        subscribe(SceneEvent.REMOVE_OBJECT_REQUEST.name(), SceneEvent.OBJECT_RIGHT_CLICK.name(),
                SceneEvent.VOID_CLICK.name(), SceneEvent.OBJECT_SELECTED.name(), SceneEvent.EDIT_OBJECT.name(),
                SceneEvent.SHOW_OBJECT.name(), SceneEvent.GENERATE_REPORT.name(),
                SceneEvent.OBJECT_CHANGED.name(), SceneEvent.OBJECT_DROP.name()
        );
    }

    /**
     * stage.clear drops every actor, so afterwards only the stack holding the background layer is
     * left; room actors come back through reloadActors.
     */
    public void buildStage() {

        rebuildBackgroundLayer();
        stage.clear();
        stage.addActor(stack);
        stack.setFillParent(true);
        stack.add(backgroundLayer);

    }

    /**
     * The background image is created once, at the stage size current on the first call; later
     * calls only re-add the same image with grow, so a resize stretches the original texture
     * instead of redrawing it.
     */
    private void rebuildBackgroundLayer() {
        backgroundLayer.clearChildren();

        if (background == null) {
            Pixmap pixmap = DrawingHelper.createBackgroundPixmap(Math.round(stage.getWidth()),
                    Math.round(stage.getHeight()), 1.0f, 0.1f);
            Texture texture = new Texture(pixmap);
            // The texture has already received the pixmap's pixels, so the CPU-side pixmap is
            // released at once.
            pixmap.dispose();
            background = new Image(texture);
            // A click on bare background clears the group selection and both focuses; returning
            // false leaves the event unhandled, so other processors can still react to it.
            background.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    GroupSelection.getInstance().clearSelection();
                    stage.setScrollFocus(null);
                    stage.setKeyboardFocus(null);
                    return false;
                }
            });
        }


        backgroundLayer.add(background).grow();


    }


    /**
     * Only WorldObject drops are handled; anything else is ignored.
     */
    @Override
    public void dropActor(Object actor, float x, float y) {
        // Screen y grows downward, so it is flipped against the window height before the
        // conversion to stage coordinates.
        Vector2 location = MathUtilities.screenToStageCoords(stage, x, Gdx.graphics.getHeight() - y);

        if (actor instanceof WorldObject) {

            Object2D object = ((WorldObject) actor).create2DObject();
            object.adjustTextureAndColors();

            // The drop location is kept only while the world object has no real world position;
            // updateObject2D moves the actor to the stored position when one exists.
            object.setPosition(location.x, location.y);

            updateObject2D(object);

            stage.addActor(object);
            // Re-sorting by altitude restores the draw order after the new actor has been appended
            // at the top.
            stage.getActors().sort(AltitudeSorter.getSorter());

            actors.add(object);

            // The object is added to the current scene only after its actor is registered, so
            // scene listeners that look it up through getObject2D find it.
            ProjectManager.getManager().getCurrentScene().addActor(((WorldObject) actor), false);
        }
    }

    /**
     * The transform must be recomputed first, because rebuildBackgroundLayer and
     * adaptObjectsToStage rely on the scales and matrices derived from the new stage size.
     */
    public void resizeStage() {
        calculateSceneToWorldTranform();
        rebuildBackgroundLayer();
        adaptObjectsToStage();

    }

    @Override
    public void reloadActors() {

        // Extrusion pairs are forgotten on each reload; resolveMarbleExtrusion rebuilds them from
        // the current actors.
        if (marbleExtrusions != null)
            marbleExtrusions.clear();
        // Stale actors are pruned first, so the lookup below cannot return an actor whose world
        // object has left the scene.
        removeDeletedActors();
        ArrayList<WorldObject> erronousObjects = new ArrayList<>();
        for (WorldObject wObject : ProjectManager.getManager().getCurrentScene().getSceneObjects()) {

            Actor actor = (Actor) getObject2D(wObject);

            // A missing actor is created, textured and registered; an existing one is only put
            // back on the stage if something took it off.
            if (actor == null) {
                actor = wObject.create2DObject();
                addActor(actor);

                // If texturing throws, the object is recorded for removal and its new actor is
                // never registered or shown.
                try {
                    ((Object2D) actor).adjustTextureAndColors();
                } catch (Exception e) {
                    e.printStackTrace();
                    System.out.println("deleting object " + ((Object2D) actor).getWorldObject());
                    erronousObjects.add(wObject);
                    continue;
                }
                addObject2D(actor);


                stage.addActor(actor);

            } else {
                if (!stage.getActors().contains(actor, true))
                    stage.addActor(actor);
            }

        }
        // Broken objects are removed only after the loop, because removing them from the scene
        // list while iterating over it would break the iteration.
        for (WorldObject erronous : erronousObjects) {
            ProjectManager.getManager().getCurrentScene().removeWorldObject(erronous);
        }
        adaptObjectsToStage();
        stage.getActors().sort(AltitudeSorter.getSorter());

        // Notes, measures and arrows with a context are skipped; only those without a context are
        // shown in this view, and each one is added at most once.
        for (Note note : ProjectManager.instance.getCurrentScene().getNotes()) {
            if (note.getContext() == null && !stage.getActors().contains(note, true))
                stage.addActor(note);
        }

        for (Measure measure : ProjectManager.instance.getCurrentScene().getMeasures()) {

            if (measure.getContext() == null && !stage.getActors().contains(measure.getLineSegment(), true))
                stage.addActor(measure.getLineSegment());
        }

        for (Fleche fleche : ProjectManager.instance.getCurrentScene().getFleches()) {
            if (fleche.getContext() == null && !stage.getActors().contains(fleche.getFlecheSegment(), true))
                stage.addActor(fleche.getFlecheSegment());
        }
        // Refreshes attachment points after actors have been added and resized.
        calculateCriticalPoints();


    }

    /**
     * Registers the actor in the list and on the stage; for walls, their sides are also appended
     * to the snap surfaces, with the list created on first use.
     */
    private void addObject2D(Actor actor) {
        actors.add(actor);
        this.stage.addActor(actor);
        if (actor instanceof Wall2D) {
            if (wallsSurfaces == null)
                wallsSurfaces = new ArrayList<>();
            wallsSurfaces.addAll(((Wall2D) actor).getSides());
        }
    }

    /**
     * Walks the stage by index and resizes every Object2D from its world data; rotated vertices
     * are recomputed after size, position and rotation change, because edge and corner snapping
     * read them.
     */
    public void adaptObjectsToStage() {

        for (int i = 0; i < stage.getActors().size; i++) {

            Actor actor = stage.getActors().get(i);

            if (actor instanceof Object2D) {
                updateObject2D((Object2D) actor);
                ((Object2D) actor).setTopView(true);
                ((Object2D) actor).calculateRotatedVertices();
            }
        }
    }


    /**
     * Sends the actor's center back to the world: for example, an actor at x 100 with width 60 has
     * center x 130, which becomes world x 1.3 when scaleX is 100.
     */
    @Override
    public void updateWorldObject(Object2D object2d) {
        Vector3 position = new Vector3();
        position.x = object2d.getX() + 0.5f * object2d.getWidth();
        position.y = object2d.getY() + 0.5f * object2d.getHeight();
        // Stage z becomes world height in the transform; without a stored position, the height
        // becomes half the object's y dimension, so the object's center sits that far above height
        // zero.
        if (object2d.getWorldObject().getRealWorldPosition() == null)
            position.z = 0.5f * object2d.getWorldObject().getRealWorldDimension().y;
        else
            position.z = object2d.getWorldObject().getRealWorldPosition().y;


        Matrix4 transform = getSceneToWorldTransform();

        // Vector3.mul changes position in place and returns it, so p and position are the same
        // vector.
        Vector3 p = position.mul(transform);

        object2d.getWorldObject().setRealWorldPosition(p);

    }

    /**
     * Kitchen-element variant of the size update: depth comes from the w component of the real
     * dimension when it is above 0.001, and from z otherwise. Unlike updateObject2D(Object2D), it
     * applies no corner-unit width rule and fires no property change.
     */
    private void updateKitchenElement(KitchenElement element) {
        Object2D object2D = (Object2D) getObject2D(element);
        if (object2D == null)
            return;
        Vector4 realDim = object2D.getWorldObject().getRealWorldDimension();
        float width = getScaleX() * object2D.getWorldObject().getRealWorldDimension().x;
        float height = realDim.w > 0.001f ? realDim.w : realDim.z;
        height = height * getScaleY();
        object2D.setWidth(width);
        object2D.setHeight(height);
        if (element.getRealWorldPosition() != null) {
            Matrix4 worldToStageTransform = getWorldToSceneTransform();
            Vector3 pos = object2D.getWorldObject().getRealWorldPosition().cpy().mul(worldToStageTransform);
            // The transformed point is the object's center, so half the size is subtracted to get
            // the lower-left corner that setPosition expects.
            pos.x -= width / 2;
            pos.y -= height / 2;

            object2D.setPosition(pos.x, pos.y);
        }
        // Setting the origin to the center makes setRotation turn the actor about its middle,
        // matching the world center it came from.
        object2D.setOrigin(width / 2, height / 2);
        object2D.setRotation(object2D.getWorldObject().getRotation());

    }

    private void updateWall(Wall wall) {

        // Searches the stage rather than the actor list; if the wall has no actor on the stage,
        // nothing happens.
        Wall2D wall2D = (Wall2D) getActor(wall);
        if (wall2D == null)
            return;
        wall2D.geometryChanged();
        // Makes the wall visible again after editWall hid it during editing.
        wall2D.setVisible(true);
    }

    private void updateGeometryObject(GeometryObject geometryObject) {

    }

    private void updatePlinth(PlinthObject plinth) {

    }

    private void updateWoodCovering(WoodCovering covering) {

    }

    /**
     * Width is the world x dimension times scaleX, and height is the world z dimension times
     * scaleY. For a design type containing "COINS_L", height is taken instead from the
     * "global.largeur" parameter times 0.001 times scaleX: "900" with scaleX 100 gives 90. If that
     * parameter cannot be read or parsed, the error is printed and the z-based height is kept.
     */
    @Override
    public void updateObject2D(Object2D object2D) {

        float width = getScaleX() * object2D.getWorldObject().getRealWorldDimension().x;
        float height = getScaleY() * object2D.getWorldObject().getRealWorldDimension().z;
        if (object2D.getWorldObject() instanceof KitchenElement) {
            KitchenElement kitchenElement = (KitchenElement) object2D.getWorldObject();
            if (kitchenElement.getDesignObject() != null) {
                if (kitchenElement.getDesignObject().getDesignCaissonType().contains("COINS_L")) {
                    try {
                        String largeur = kitchenElement.getMechanicDesign().
                                getPublicParam("global.largeur").getDefaultvalue();
                        height = Float.parseFloat(largeur) * 0.001f * getScaleX();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        object2D.setWidth(width);
        object2D.setHeight(height);

        // With no real world position, the actor keeps its current stage position and only size,
        // origin and rotation are updated.
        if (object2D.getWorldObject().getRealWorldPosition() != null) {
            Matrix4 worldToStageTransform = getWorldToSceneTransform();
            Vector3 pos = object2D.getWorldObject().getRealWorldPosition().cpy().mul(worldToStageTransform);
            pos.x -= width / 2;
            pos.y -= height / 2;

            object2D.setPosition(pos.x, pos.y);
        }
        object2D.setOrigin(width / 2, height / 2);
        object2D.setRotation(object2D.getWorldObject().getRotation());
        // Old and new values differ, so listeners receive a change notice for "position".
        object2D.firePropertyChange("position", 2, 1);

    }

    @Override
    public void updateObject2D(WorldObject object) {
        // Dispatches by world object type: kitchen elements, walls and geometry objects go to
        // their own routines, plinth objects and wood coverings are left unchanged, and everything
        // else goes through the generic update on the actor found by getObject2D.
        if (object instanceof KitchenElement)
            updateKitchenElement((KitchenElement) object);
        else if (object instanceof Wall)
            updateWall((Wall) object);
        else if (object instanceof GeometryObject)
            updateGeometryObject((GeometryObject) object);
        else if (!(object instanceof PlinthObject) && !(object instanceof WoodCovering))
            updateObject2D((Object2D) getObject2D(object));
    }

    /**
     * First pass: any geometry no longer containing its recorded cutter loses its extrusion nodes,
     * has its vertices recalculated and is flagged for refresh. Second pass: every non-geometry
     * Object2D on the stage whose "is_extrusin_maker" property is true and that lies inside a
     * geometry actor cuts its footprint into that geometry.
     */
    public void resolveMarbleExtrusion() {
        if (marbleExtrusions == null) {
            marbleExtrusions = new HashMap<>();

        }
        ArrayList<GeometryObject2D> marbleToRemove = new ArrayList<>();
        for (GeometryObject2D marble : marbleExtrusions.keySet()) {
            if (!marble.contains(marbleExtrusions.get(marble))) {
                marbleToRemove.add(marble);
                marble.getGeometryObject().getGeometry().getExtrusion().getNodes().clear();
            }
        }
        // Entries are removed in a separate loop, because removing them while iterating the key
        // set would throw a ConcurrentModificationException.
        for (GeometryObject2D marble : marbleToRemove) {
            marbleExtrusions.remove(marble);
            marble.calculateVerticesData();
            marble.getGeometryObject().setRequireRefrech(true);
        }
        ArrayList<GeometryObject2D> geometries = getGeometries();
        for (GeometryObject2D geometry1 : geometries) {
            for (Actor actor : stage.getActors()) {
                if (!geometries.contains(actor) && actor instanceof Object2D) {
                    Object2D object2D = (Object2D) actor;
                    // The property may be stored as a String or a Boolean; any other non-null type
                    // makes the boolean cast throw.
                    Object isExtrusionMaker = object2D.getWorldObject().getProperties().getOrDefault
                            ("is_extrusin_maker", false);
                    boolean extrusionMaker = false;
                    if (isExtrusionMaker instanceof String) {
                        extrusionMaker = Boolean.parseBoolean((String) isExtrusionMaker);
                    } else {
                        extrusionMaker = (boolean) isExtrusionMaker;
                    }

                    // makeExtrusion replaces the geometry's extrusion each time, so when several
                    // cutters lie in one geometry, only the last one visited remains both in the
                    // geometry and in the map.
                    if (geometry1.contains(object2D) && extrusionMaker) {
                        makeExtrusion(geometry1, object2D);
                    }


                }
            }
        }

    }

    /**
     * Copies the cutter's rotated corners into a new polygon, sets it as the geometry's only
     * extrusion, marks the geometry perforated and flagged for refresh, and records the pair so
     * resolveMarbleExtrusion can undo the cut when the cutter leaves.
     */
    private void makeExtrusion(GeometryObject2D geometry1, Object2D object2d) {
        CompoundShape extrusion = new CompoundShape();
        ArrayList<Vector2> extrusionVertices = new ArrayList<>();
        // Each corner is copied with new Vector2, so later moves of the cutter do not reshape the
        // stored hole.
        for (int i = 0; i < object2d.getRotatedVertices().size(); i++)
            extrusionVertices.add(new Vector2(object2d.getRotatedVertices().get(i)));
        Polygon polygon = new Polygon();
        polygon.setVertices(extrusionVertices);
        extrusion.addNode(polygon);
        geometry1.getGeometryObject().getGeometry().setExtrusion(extrusion);
        geometry1.getGeometryObject().getGeometry().setPerfored(true);
        geometry1.getGeometryObject().setRequireRefrech(true);
        marbleExtrusions.put(geometry1, object2d);

    }


    /**
     * Iterates over a copy because actor.remove() edits the stage's child array; removed actors
     * stay in the actor list and are not disposed.
     */
    public void clearActors() {
        Array<Actor> actors = new Array<>();
        actors.addAll(getStage().getActors());
        for (Actor actor : actors) {
            if (actor instanceof Object2D || actor instanceof Note || actor instanceof LineSegment
                    || actor instanceof FlecheSegment || actor instanceof Wall2D)
                actor.remove();

        }
    }

    /**
     * Checks each registered actor against the current scene's objects: Object2D actors are
     * removed and disposed, Plinth actors are only removed, and Wall2D actors are removed and
     * trigger a rebuild of the wall surfaces.
     */
    public void removeDeletedActors() {
        ArrayList<Actor> garbage = new ArrayList<>();
        boolean recalculateSurfaces = false;
        for (Actor actor : this.actors) {

            if (actor instanceof Object2D) {

                if (!(ProjectManager.getManager().getCurrentScene().getSceneObjects().contains(((Object2D) actor).getWorldObject()))) {
                    ((Object2D) actor).remove();

                    ((Object2D) actor).dispose();
                    garbage.add(actor);
                }

            }
            if (actor instanceof Plinth) {
                if (!(ProjectManager.getManager().getCurrentScene().getSceneObjects().contains(((Plinth) actor).getPlinthObject()))) {
                    ((Plinth) actor).remove();
                    garbage.add(actor);
                }
            }
            if (actor instanceof Wall2D) {
                if (!(ProjectManager.getManager().getCurrentScene().getSceneObjects().contains(((Wall2D) actor).getWorldObject()))) {
                    ((Wall2D) actor).remove();
                    garbage.add(actor);
                    recalculateSurfaces = true;
                }

            }
        }
        // The list is pruned after the loop to avoid changing it while iterating over it.
        for (Actor actor : garbage) {
            this.actors.remove(actor);

        }
        // calculateWallSurfaces reads walls from the stage, so it runs after the deleted walls
        // have left it.
        if (recalculateSurfaces) {
            calculateWallSurfaces();
        }


    }

    /**
     * Writes every Object2D's current stage center back into its world object.
     */
    public void updateActorsRealWorldPosition() {


        for (Actor actor : getStage().getActors()) {
            if (actor instanceof Object2D) {
                updateWorldObject((Object2D) actor);
            }
        }
    }

    /**
     * Rebuilds the dimension list that QuotationSorter receives. For walls and MODELED objects
     * that draw outer quotations, or when outer quotations are shown globally, it keeps the longer
     * of the first two quotations: lengths 120 and 80 keep the first, and a tie keeps the second.
     * getQuotations must therefore return at least two entries.
     */
    public void createQuotations() {
        if (this.quotations == null) {
            this.quotations = new ArrayList<>();

        }
        quotations.clear();
        Array<Actor> actors = new Array<>();
        actors.addAll(stage.getActors());
        for (Actor actor : actors) {

            if (actor instanceof Object2D) {
                Object2D object2d = (Object2D) actor;
                if (object2d.getWorldObject() instanceof Wall || object2d.getWorldObject().getType().equals(WorldObject.ObjectType.MODELED)) {
                    if (object2d.getWorldObject().isDrawOuterQuotation() || ActionProcessor.getProcessor().isShowOuterQuotations()) {
                        ArrayList<Quotation> quots = object2d.getQuotations();
                        if (quots.get(0).getLength() > quots.get(1).getLength()) {
                            this.quotations.add(quots.get(0));

                        } else {
                            this.quotations.add(quots.get(1));
                        }

                    }
                }

            }
            // Wall2D actors add all their quotations, but only when outer quotations are shown
            // globally.
            if (actor instanceof Wall2D) {
                if (ActionProcessor.getProcessor().isShowOuterQuotations())
                    quotations.addAll(((Wall2D) actor).getQuotations());
            }


        }
        QuotationSorter.getInstance().setQuotations(quotations);
    }


    /**
     * Recomputes the points on each call and draws them as gold filled circles of radius 2; the
     * renderer colour is reset to black before end so later debug drawing is not tinted.
     */
    public void drawCriticalPoints() {
        calculateCriticalPoints();
        DrawingHelper.getDebugRenderer().begin(ShapeRenderer.ShapeType.Filled);
        DrawingHelper.getDebugRenderer().setColor(Color.GOLD);
        for (Vector2 point : criticalPoints) {
            DrawingHelper.getDebugRenderer().circle(point.x, point.y, 2);


        }
        DrawingHelper.getDebugRenderer().setColor(Color.BLACK);
        DrawingHelper.getDebugRenderer().end();

    }

    /**
     * Reuses the list so callers holding it from getCriticalPoints see the new content.
     */
    public void calculateCriticalPoints() {
        if (criticalPoints == null)
            criticalPoints = new ArrayList<>();
        else
            criticalPoints.clear();
        for (Actor actor : getStage().getActors()) {
            if (actor instanceof Object2D) {
                Object2D object2D = (Object2D) actor;
                criticalPoints.addAll(object2D.calculateAttachmentPosition());

            }
        }
    }


    /**
     * Returns null for a null target, a null or empty list, or when no candidate qualifies. Walls
     * and the target itself are skipped. A candidate counts only if its vertical extent (y center
     * plus or minus half its y dimension, ends included) overlaps the target's over more than one
     * point: target [0, 1] and candidate [1, 2] meet only at 1 and are skipped.
     */
    public static WorldObject getClosest(WorldObject target, Array<WorldObject> brothers) {
        if (target == null || brothers == null || brothers.size < 1)
            return null;
        Vector3 targetPos = target.getRealWorldPosition();
        Vector4 targetDim = target.getRealWorldDimension();
        WorldObject closest = null;
        float distance = 1e7f;
        for (WorldObject objectX : brothers) {

            if (objectX.equals(target))
                continue;
            if (objectX instanceof Wall)
                continue;
            Vector3 objectXPos = objectX.getRealWorldPosition();
            Vector4 objectXDim = objectX.getRealWorldDimension();
            Intervale yintTarget = new Intervale(targetPos.y - targetDim.y / 2, true, targetPos.y + targetDim.y / 2, true);
            Intervale yintBro = new Intervale(objectXPos.y - objectXDim.y / 2, true, objectXPos.y + objectXDim.y / 2, true);

            Intervale yIntesect = yintBro.getintersection(yintTarget);

            if (yIntesect != null && !yIntesect.isPoint()) {
            } else {

                continue;
            }
            // keep the brother whose center is the closest to the target center
            float a = targetPos.x - objectXPos.x;
            float b = targetPos.y - objectXPos.y;
            float c = targetPos.z - objectXPos.z;
            double distbyOrigin = Math.sqrt(a * a + b * b + c * c);
            // Uses <=, so among equally distant candidates the last one in the list wins; objects
            // 1e7 or more away are never chosen.
            if (distbyOrigin <= distance) {
                closest = objectX;
                distance = (float) distbyOrigin;
            }


        }

        return closest;
    }

    /**
     * Copies the scene objects minus the target, then returns at once for walls and static
     * objects, without the final actor update. Otherwise it takes the closest facing pair from
     * getClosestbrotherSurface and shifts the target's world position in place along the brother
     * surface's normal. It then asks the active screen's controller, which need not be this one,
     * to refresh the actor.
     */
    public static void adaptobjecttoBrothersBySurface(Object2D object2d) {
        ArrayList<WorldObject> brothers = new ArrayList<>();
        brothers.addAll(ProjectManager.instance.getCurrentScene().getSceneObjects());
        brothers.remove(object2d.getWorldObject());
        WorldObject target = object2d.getWorldObject();
        if (target instanceof Wall)
            return;
        if (target.isStaticobject())
            return;
        if (brothers != null && brothers.size() > 0) {
            ArrayList<Surface> surfaces = getClosestbrotherSurface(target, brothers);

            if (surfaces != null) {
                Surface broSurface = surfaces.get(0);
                Surface targetSurface = surfaces.get(1);
                //vector normal to brother surface
                Vector3 normale = broSurface.getNormal().cpy().nor();
                // The middle of the target face is taken on the floor plane from the x and z of
                // its endpoints, matching the plane the brother surface is measured in.
                Vector2 middle = new Vector2(targetSurface.getStart().x + targetSurface.getEnd().x,
                        targetSurface.getStart().z + targetSurface.getEnd().z).scl(0.5f);

                // signed distance from the middle of the target surface to the brother surface
                float dist = MathUtilities.lineToPointDistance(middle.x, middle.y,
                        broSurface.getStart().x, broSurface.getStart().z,
                        broSurface.getEnd().x, broSurface.getEnd().z);
                Vector2 point = MathUtilities.getclosestPoint(middle.x, middle.y,
                        broSurface.getStart().x, broSurface.getStart().z,
                        broSurface.getEnd().x, broSurface.getEnd().z);
                Vector2 vector = point.cpy().sub(middle);
                float scalar = vector.cpy().dot(new Vector2(normale.x, normale.z));
                // The shift keeps the distance's sign when the vector from the middle to its
                // closest point on the brother's line agrees with the normal, and flips it when
                // the vector points against it.
                if (scalar < 0)
                    dist *= -1;


                normale.scl(dist);

                target.getRealWorldPosition().add(normale);

            } else {
                System.err.println("surfaces is null");
            }
        }
        ((AbstractScreen) Scene.game.getScreen()).getController().updateObject2D(object2d);

    }

    /**
     * Gathers the four upright faces (face, back, left, right) of the target's container box. Each
     * candidate must not be the target, hidden or a wall, and must overlap the target vertically
     * as in getClosest. Returns a two-item list, the brother's surface first and the target's
     * second, or null when no pair qualifies.
     */
    public static ArrayList<Surface> getClosestbrotherSurface(WorldObject target, ArrayList<WorldObject> brothers) {
        if (target == null || brothers == null || brothers.size() < 1)
            return null;
        Vector3 targetPos = target.getRealWorldPosition();
        Vector4 targetDim = target.getRealWorldDimension();
        Surface closestsurface = null;
        Surface surfacetarget = null;
        float distance = 1e7f;
        // Boxes are updated before their faces are read, so the faces match current positions.
        target.getContainerBox().update();
        ArrayList<Surface> targetsurfaces = new ArrayList<>();
        targetsurfaces.add(target.getContainerBox().getFace());
        targetsurfaces.add(target.getContainerBox().getBack());
        targetsurfaces.add(target.getContainerBox().getLeft());
        targetsurfaces.add(target.getContainerBox().getRight());
        for (WorldObject bro : brothers) {

            if (bro.equals(target))
                continue;
            if (bro.isHidden())
                continue;
            if (bro instanceof Wall)
                continue;

            Vector3 objectXPos = bro.getRealWorldPosition();
            Vector4 objectXDim = bro.getRealWorldDimension();
            Intervale yintTarget = new Intervale(targetPos.y - targetDim.y / 2, true, targetPos.y + targetDim.y / 2, true);
            Intervale yintBro = new Intervale(objectXPos.y - objectXDim.y / 2, true, objectXPos.y + objectXDim.y / 2, true);

            Intervale yIntesect = yintBro.getintersection(yintTarget);

            if (yIntesect != null && !yIntesect.isPoint()) {

            } else {

                continue;
            }
            bro.getContainerBox().update();
            ArrayList<Surface> surfaces = new ArrayList<>();
            surfaces.add(bro.getContainerBox().getFace());
            surfaces.add(bro.getContainerBox().getBack());
            surfaces.add(bro.getContainerBox().getLeft());
            surfaces.add(bro.getContainerBox().getRight());
            //  searching parallel and opposite surfaces
            for (Surface targetSurface : targetsurfaces) {
                for (Surface surface : surfaces) {
                    if (MathUtilities.iscontains(targetPos.x, targetPos.z, surface.getStart().x, surface.getStart().z,
                            surface.getEnd().x, surface.getEnd().z)) {
                        // check that two surfaces are opposite and parallel
                        if (targetSurface.getNormal().isCollinearOpposite(surface.getNormal())) {
                            float pdistance = MathUtilities.lineToPointDistance(targetPos.x, targetPos.z,
                                    surface.getStart().x, surface.getStart().z,
                                    surface.getEnd().x, surface.getEnd().z);
                            // Distance from the target center to the brother face line, minus half
                            // the target's x dimension, must be under 0.1. With x dimension 0.6, a
                            // face 0.35 away gives 0.05 and is accepted, while 0.45 away gives
                            // 0.15 and is rejected. Half the x dimension is used whichever target
                            // face is tested.
                            float xdistance = Math.abs(pdistance) - target.getRealWorldDimension().x / 2;
                            if ((xdistance) < 0.1f && Math.abs(pdistance) < Math.abs(distance)) {
                                closestsurface = surface;
                                surfacetarget = targetSurface;
                                distance = Math.abs(pdistance);
                            }
                        }
                    }
                }

            }


        }

        if (closestsurface != null && surfacetarget != null) {
            ArrayList<Surface> surfaces = new ArrayList<>();
            surfaces.add(closestsurface);
            surfaces.add(surfacetarget);
            return surfaces;
        }

        return null;

    }

    /**
     * Tries corner snapping first: the shortest vector from any rotated object corner to any edge
     * vertex. Under 20 stage units, a corner is snapped onto that vertex. Otherwise the actor's
     * origin is projected onto the edge and pushed half its height off the edge along the normal,
     * and it is turned to face the edge.
     */
    public void placeActorOnEdge(Edge edge, Object2D object2D) {
        Vector2 translation = new Vector2(Float.MAX_VALUE, Float.MAX_VALUE);
        Vector2 edgeConnection = null;
        // translate corners to edge corners
        for (Vector2 edgeCorner : edge.getVertices()) {
            for (Vector2 corner : object2D.getRotatedVertices()) {
                Vector2 translationToCorner = edgeCorner.cpy().sub(corner);
                if (translationToCorner.len2() < translation.len2()) {
                    translation.set(translationToCorner);
                    edgeConnection = edgeCorner;
                }
            }
        }
        if (translation.len() < 20) {
            float rotation = edge.getRotation();
            float objectRotation = object2D.getRotation();
            // Rotation is changed only when the difference is not close to a multiple of 90. For
            // an edge at 90 and an object at 45, the remainder 45 is over 1, so the object is set
            // to -90. For an object at 270, the remainder is 0 and it is kept.
            if (Math.round(Math.abs(rotation - objectRotation)) % 90 > 1) {
                rotation -= 180;
                object2D.getWorldObject().setRotation(rotation);
                object2D.setRotation(rotation);


            }
            // for translation , we need the closet translation between the edge snapped corner
            // and object corners
            Vector2 translationToCorner = new Vector2(Float.MAX_VALUE, Float.MAX_VALUE);
            for (Vector2 corner : object2D.getRotatedVertices()) {
                Vector2 trans = edgeConnection.cpy().sub(corner);
                if (trans.len2() < translationToCorner.len2()) {
                    translationToCorner.set(trans);
                }
            }
            object2D.moveBy(translationToCorner.x, translationToCorner.y);

        } else {
            Vector2 positionOnEdge = edge.projectPoint(object2D.getAbsoluteOrigin());
            translation = positionOnEdge.sub(object2D.getAbsoluteOrigin());
            // Constraint objects are offset against the edge normal, and all others along it, by
            // half the actor's height.
            if (object2D.getWorldObject().isConstraint())
                translation.add(edge.getNormal().scl(-object2D.getHeight() / 2));
            else
                translation.add(edge.getNormal().scl(object2D.getHeight() / 2));
            object2D.moveBy(translation.x, translation.y);

            float rotation = 180 + edge.getRotation();
            object2D.getWorldObject().setRotation(rotation);
            object2D.setRotation(rotation);

            if (object2D.getWorldObject().isConstraint()) {

                // Constraint objects are registered with the scene at the edge point under their
                // new origin, converted to world coordinates with their current world height. A
                // "role" of "door" registers a door; any other or missing role registers a plain
                // constraint.
                String role = object2D.getWorldObject().getModel().getInfo().getProperties().getProperty("role", "");
                Vector3 center = new Vector3(edge.projectPoint(object2D.getAbsoluteOrigin()),
                        object2D.getWorldObject().getRealWorldPosition().y).mul(getSceneToWorldTransform());
                if (role.equals("door"))
                    ProjectManager.getManager().getCurrentScene().addDoor(object2D.getWorldObject(), center);
                else
                    ProjectManager.getManager().getCurrentScene().addConstraint(object2D.getWorldObject(), center);
            }
        }


    }

    /**
     * Moves the origin onto the arc's projection point, then backs it off by half the actor's
     * width toward where it came from, so a side rather than the center touches the arc. The
     * rotation is the angle from the arc center to the new origin plus 180, which turns the actor
     * toward the center.
     */
    public void placeActorOnArc(Arc arc, Object2D object2D) {
        Vector2 positionOnEdge = arc.projectPoint(object2D.getAbsoluteOrigin());
        Vector2 translation = positionOnEdge.sub(object2D.getAbsoluteOrigin());
        Vector2 trans = object2D.getAbsoluteOrigin().cpy().sub(positionOnEdge).nor().scl(object2D.getWidth() / 2);
        translation.sub(trans);
        object2D.moveBy(translation.x, translation.y);
        Vector2 tangent = object2D.getAbsoluteOrigin().sub(arc.getCenter());
        float rotation = tangent.angle() + 180;
        object2D.getWorldObject().setRotation(rotation);
        object2D.setRotation(rotation);
    }


    /**
     * Scans a copy of the stage children without stopping at the first match, so if several actors
     * share the selected world object, the last one is returned; null if nothing is selected or no
     * actor matches.
     */
    public Object2D getSelectedActor() {
        Object2D object2D = null;
        WorldObject selected = ProjectManager.instance.getCurrentScene().getSelectedobject();
        if (selected != null) {
            Array<Actor> actors = new Array<>();

            actors.addAll(getStage().getActors());
            for (Actor actor : actors) {
                if (actor instanceof Object2D) {
                    Object2D objectX = (Object2D) actor;
                    if (objectX.getWorldObject() == selected) {
                        object2D = objectX;

                    }
                }
            }
            return object2D;
        }

        return object2D;
    }

    /**
     * Finds the wall side nearest the point. Only an Edge within 50 stage units is used, and arcs
     * never select a surface. When nothing qualifies, the previous selection is kept.
     */
    public void selectSurface(Vector2 point) {
        ArrayList<Shape> surfaces = new ArrayList<>();
        for (Wall2D wall : getWalls())
            surfaces.addAll(wall.getSides());

        if (!surfaces.isEmpty()) {

            Shape closestShape = surfaces.get(0);
            for (int i = 1; i < surfaces.size(); i++) {
                if (surfaces.get(i).distanceTo(point) < closestShape.distanceTo(point)) {

                    closestShape = surfaces.get(i);
                }
            }
            if (closestShape.distanceTo(point) < 50) {

                if (closestShape instanceof Edge) {

                    Edge edge = (Edge) closestShape;


                    // Height comes from the wall fragment mapped to this edge, or from
                    // Preferences.WALL_HEIGHT when no fragment exists.
                    WallFragment fragment = ProjectManager.getManager().getCurrentScene().getFragments().get(edge);
                    float height = Preferences.WALL_HEIGHT;
                    if (fragment != null) {
                        height = fragment.getHeight();
                    }
                    // build the selected surface in world coordinates
                    Vector2 start = edge.getV0().cpy();
                    Vector2 end = edge.getV1().cpy();
                    // Start is placed at stage z 0 and end at stage z equal to the height; stage z
                    // maps to world height, so the surface runs from the floor at one end to the
                    // top of the wall at the other.
                    Vector3 s = new Vector3(start, 0).mul(getSceneToWorldTransform());
                    Vector3 e = new Vector3(end, height).mul(getSceneToWorldTransform());
                    setSelectedSurface(new Surface(s, e));

                }
            }

        }

    }

    /**
     * Topics come from the list subscribed in init; SceneEvent.valueOf throws for any topic that
     * is not a SceneEvent name.
     */
    @Override
    public void handle(Event event) {
        if(!handle)return;
        SceneEvent sceneEvent=SceneEvent.valueOf(event.getTopic());
        switch (sceneEvent){
            case OBJECT_RIGHT_CLICK:
                displayRightClickMenu(event.getData());
                break;
            case REMOVE_OBJECT_REQUEST:
                removeActor(event.getData());
                break;
            // VOID_CLICK falls through to OBJECT_SELECTED, so both close any open context menu.
            case VOID_CLICK :

            case OBJECT_SELECTED:
                removeObjectMenuList();
                break;
            case EDIT_OBJECT:
                // Edit windows are SWT dialogs, so they are opened on the SWT display thread
                // rather than the rendering thread.
                Display.getDefault().asyncExec(() -> editObject(event));
                break;
            case SHOW_OBJECT:
                showElement(event);
                break;
            case GENERATE_REPORT:
                generateReport(event);
                break;
            case OBJECT_DROP:
                objectDropped((Map<String, Object>) event.getData());
                break;
            case OBJECT_CHANGED:
                updateObject2D((WorldObject) event.getData());
                break;
            default:
                break;
        }

    }
    /**
     * location is taken as window coordinates and flipped by dropActor; when absent, (600, 600) is
     * used.
     */
    public void objectDropped(Map<String, Object> data) {
        Object object=data.get("object");
        Vector2 location=(Vector2) data.getOrDefault("location",new Vector2(600,600));
        dropActor(object,location.x,location.y);

    }
    private void generateReport(Event event) {

        // Reports are generated only for kitchen elements; the instanceof test already rejects
        // null.
        if (event.getData() != null && event.getData() instanceof KitchenElement) {
            KitchenElement kitchenElement = (KitchenElement) event.getData();
            ElementReport report = new ElementReport(kitchenElement);
            report.generate(true);

        }
    }

    /**
     * Puts an existing actor back on the stage and re-sorts the draw order; any exception during
     * lookup or insertion is reported to stderr and the event is otherwise ignored.
     */
    private void showElement(Event event) {
        if (event.getData() instanceof WorldObject) {
            Object2D object2D = null;
            try {
                object2D = (Object2D) getObject2D((WorldObject) event.getData());
                if (!stage.getActors().contains(object2D, true)) {
                    stage.addActor(object2D);
                    stage.getActors().sort(AltitudeSorter.getSorter());
                }
            } catch (Exception e) {
                System.err.println("error displaying object2D " + event.getData());
            }


        }
    }

    /**
     * The event data must be the actor itself, as sent by the edit menu item, not its world
     * object; kitchen-element actors open the facade window, geometry actors open the shared
     * geometric-object window, and anything else is ignored.
     */
    private void editObject(Event event) {
        Object target = event.getData();
        if(target instanceof KitchenElement2D element){
            ElementFacadeConfigWindow facadeConfigWindow=new ElementFacadeConfigWindow((KitchenElement)element.getWorldObject());
            facadeConfigWindow.open();
        } else if (target instanceof GeometryObject2D geometry) {
            GeometricObjectConfigWindow window = GeometricObjectConfigWindow.getInstance();
            window.setGeometryObject(geometry.getWorldObject());
            window.show();
        }
    }

    private void displayRightClickMenu(Object data) {
        // Without a current project no menu is shown; an existing menu is closed first, so at most
        // one is open.
        if(ProjectManager.getInstance().getCurrentProject()==null)return;
        removeObjectMenuList();
        // Expects a HashMap with "source" and an optional "location"; a missing location puts the
        // menu at (0, 0).
        HashMap map=(HashMap)data;
        Object source=map.get("source");
        Vector2 location=(Vector2) map.getOrDefault("location",new Vector2());
        ArrayList<ActionItem> actions;
        if(source instanceof Object2D)
            actions=getActionListOnObject(map);
        else if(source instanceof  String str && str.equals(RoomController.TOP_VIEW))
            actions=getActionListOnEmpty(map);
        else actions=new ArrayList<>();
        ObjectMenuList menu=new ObjectMenuList(source,AssetsTextures.getInstance().getSkin(),"default",actions);
        // Scene2D y grows upward, so subtracting the menu height puts its top-left corner at the
        // click.
        menu.setPosition(location.x,location.y- menu.getHeight());
        uiStage.addActor(menu);
        uiStage.setKeyboardFocus(menu);
    }

    /**
     * Builds the object menu. "Copier" puts kitchen elements on the clipboard. "Coller" appears
     * only when the clipboard has content. Edit sends EDIT_OBJECT with the actor. "Supprimer" goes
     * through the change command controller. "Rapport" sends GENERATE_REPORT with the world
     * object.
     */
    ArrayList<ActionItem> getActionListOnObject(HashMap map){
        Vector2 location=(Vector2) map.getOrDefault("location",new Vector2());
        Object2D target=(Object2D) map.get("source");
        ArrayList<ActionItem> actions=new ArrayList<>();
        actions.add(new ActionItem("Copier", IconsResource.getCopyDrawable(),()->{
            WorldObject worldObject = target.getWorldObject();
            if (worldObject instanceof KitchenElement){
                KitchenElement element = (KitchenElement) worldObject;
                ZaldaLixClipBoard.setContent(element);
            }

        }, target.getWorldObject() instanceof KitchenElement,"Ctrl+C"));
        if(!ZaldaLixClipBoard.getContent().isEmpty()){
            actions.add(new ActionItem("Coller", IconsResource.getPasteDrawable()
                    ,()->{
                Copyable copied=ZaldaLixClipBoard.getContent().get(0);
                WorldObject element = (WorldObject) copied.copy();
                // The paste position is the click location through the scene-to-world transform,
                // with the copy's own world height as stage z, so its height above the floor is
                // preserved.
                Vector3 position = toRealWorldCoordinate(new Vector3(location.x, location.y,
                        element.getRealWorldPosition().y));
                HashMap<String, Object> eventData=new HashMap<>();
                eventData.put("position",position);
                eventData.put("element",element);
                Event pastevent=new Event(SceneEvent.COPY.name(),eventData);
                EventDriver.getDriver().deliverEvent(pastevent);
            },true,"Ctrl+V"));
        }
        actions.add(new ActionItem(target.getWorldObject() instanceof KitchenElement?"Finition Portes":"Modifier",
                target.getWorldObject() instanceof KitchenElement?IconsResource.getPaintDrawable():IconsResource.getEditDrawable(),()->{
                Event editEvent=new Event(SceneEvent.EDIT_OBJECT.name(),target);
                EventDriver
                        .getDriver()
                        .deliverEvent(editEvent);

            },true,"Ctrl+E"));
        actions.add(new ActionItem("Supprimer",IconsResource.getRemoveDrawable(),()->{
            RemoveObjectCommand rmoCmd=new RemoveObjectCommand("delete command","",target);
            getChangeCommandController().addCommand(rmoCmd);

        },true,"Del"));
        actions.add(new ActionItem("Rapport", null, () -> EventDriver.getDriver().deliverEvent(SceneEvent.GENERATE_REPORT,
                target.getWorldObject()), target.getWorldObject() instanceof KitchenElement, ""));
        // For non-kitchen objects the removal drops "Copier"; "Finition Portes" is only ever
        // created for kitchen elements.
        if(!(target.getWorldObject() instanceof KitchenElement)){
            actions.removeIf(a->a.getTitle().equals("Copier")
                    ||a.getTitle().equals("Finition Portes"));
        }

        return actions;
    }
    /**
     * Builds the empty-space menu. Paste first adds the copy's design object to the current
     * kitchen, which requires the clipboard item to be a KitchenElement, and stops without sending
     * COPY if that raises a DesignException. "Ajouter Habillage" opens the covering creator in a
     * new SWT shell on the display thread.
     */
    ArrayList<ActionItem> getActionListOnEmpty(HashMap map){
        Vector2 location=(Vector2) map.getOrDefault("location",new Vector2());
        ArrayList<ActionItem> actions=new ArrayList<>();
        actions.add(new ActionItem("Coller", IconsResource.getPasteDrawable()
                ,()->{
            Copyable copied=ZaldaLixClipBoard.getContent().get(0);
            WorldObject element = (WorldObject) copied.copy();
            // The paste position is the click location through the scene-to-world transform, with
            // the copy's own world height as stage z.
            Vector3 position = getInstance().toRealWorldCoordinate(new Vector3(location.x, location.y, element.getRealWorldPosition().y));
            HashMap<String, Object> eventData=new HashMap<>();
            eventData.put("position",position);
            eventData.put("element",element);
            try {
                ProjectManager.getManager().getCurrentKitchen().addElement(((KitchenElement)element).getDesignObject());
            } catch (DesignException e) {
                e.printStackTrace();
                return;
            }
            Event pastevent=new Event(SceneEvent.COPY.name(),eventData);
            EventDriver.getDriver().deliverEvent(pastevent);
        },ZaldaLixClipBoard.hasItems(),"Ctrl+V"));
        actions.add(new ActionItem("Ajouter Habillage",null,()-> Display.getDefault().asyncExec(()->{

            Shell shell=new Shell(Display.getCurrent(),SWT.BORDER|SWT.TITLE|SWT.CLOSE);
            HabillageCreator window=new HabillageCreator(shell);
            window.open();

        }),true,null));
        return actions;
    }

    /**
     * Menus are collected first and removed afterwards, because removing them while iterating the
     * UI stage's children would alter that array mid-loop.
     */
    private void removeObjectMenuList() {
        ArrayList<Actor> actorsToRemove=new ArrayList<>();
        for (Actor actor:uiStage.getActors()){
            if(actor instanceof ObjectMenuList)
                actorsToRemove.add(actor);
        }
        for (Actor actor:actorsToRemove){
            actor.remove();
        }
    }

    /**
     * Stage pixels per world unit on x: a 1000 px wide stage with a WORLD_WIDTH of 10 gives 100.
     */
    public float getScaleX() {
        return (stage.getWidth() / Preferences.WORLD_WIDTH);
    }

    public float getScaleY() {
        return (stage.getHeight() / Preferences.WORLD_HEIGHT);
    }

    @Override
    public ChangeCommandController getChangeCommandController() {
        return changeCommandController;
    }

    public void setChangeCommandController(ChangeCommandController changeCommandController) {
        this.changeCommandController = changeCommandController;
    }

    /**
     * Searches the registered actor list, not the stage, by identity, and returns the first match
     * or null.
     */
    @Override
    public Object getObject2D(WorldObject worldObject) {
        Object object2D = null;
        for (Actor actor : actors) {
            if (actor instanceof Object2D && ((Object2D) actor).getWorldObject() == worldObject) {
                object2D = actor;
                break;
            }
            if (actor instanceof Wall2D && ((Wall2D) actor).getWorldObject() == worldObject) {
                object2D = actor;
                break;
            }

        }
        return object2D;
    }

    @Override
    public Stage getStage() {
        return stage;
    }

    /**
     * The reciprocals give world units per pixel: a scale of 100 yields 0.01.
     */
    @Override
    public float[] getScales() {
        return new float[]{1 / getScaleX(), 1 / getScaleY()};
    }

    /**
     * Collects the edges of every Object2D on the stage into the shared list, replacing what it
     * held before.
     */
    public void debugEdges() {
        if (edges == null) edges = new ArrayList<>();
        edges.clear();

        Array<Actor> actors = new Array<>();
        actors.addAll(getStage().getActors());
        for (Actor actor : actors) {
            if (actor instanceof Object2D) {
                Object2D object2d = (Object2D) actor;
                edges.addAll(object2d.calculateEdges());
            }
        }


    }

    /**
     * Same as debugEdges(), but leaves out the given object's own edges.
     */
    public void debugEdges(Object2D object2D) {
        if (edges == null) edges = new ArrayList<>();
        edges.clear();

        Array<Actor> actors = new Array<>();
        actors.addAll(getStage().getActors());
        for (Actor actor : actors) {
            if (actor instanceof Object2D && actor != object2D) {
                Object2D object2d = (Object2D) actor;
                edges.addAll(object2d.calculateEdges());

            }
        }


    }

    public boolean isDebugEdges() {
        return debugEdges;
    }

    public void setDebugEdges(boolean debugEdges) {
        this.debugEdges = debugEdges;
    }

    public ArrayList<Edge> getEdges() {
        return edges;
    }

    public void setEdges(ArrayList<Edge> edges) {
        this.edges = edges;
    }

    public static PolygonSpriteBatch getPolyBatch() {
        if(polyBatch==null)polyBatch=new PolygonSpriteBatch();
        return polyBatch;
    }

    /**
     * Computed only on the first call; afterwards it returns the list last filled by
     * calculateCriticalPoints.
     */
    public ArrayList<Vector2> getCriticalPoints() {
        if(criticalPoints==null){
            calculateCriticalPoints();
        }


        return criticalPoints;
    }

    /**
     * Clears the selection, puts the shared PolygonDrawer on the stage once, and gives it the
     * scene-to-world matrix so drawn points can be converted; POLYGON starts a closed shape, and
     * any other type starts an open one.
     */
    public void drawShape(ShapeType type) {
        GroupSelection.getInstance().clearSelection();
        CompoundShape shape = null;
        for (Actor actor : stage.getActors()) {
            if (actor instanceof CompoundShape) {
                shape = (CompoundShape) actor;
                break;
            }
        }
        if (!stage.getActors().contains(PolygonDrawer.getInstance(), true)) {
            stage.addActor(PolygonDrawer.getInstance());
        }

        PolygonDrawer.getInstance().setTransform(getSceneToWorldTransform());

        boolean closed = (type == ShapeType.POLYGON);
        PolygonDrawer.getInstance().begin(closed);
        // Keyboard focus goes to the drawer so its key handling receives keys while drawing.
        getStage().setKeyboardFocus(PolygonDrawer.getInstance());
    }

    public Surface getSelectedSurface() {
        return selectedSurface;
    }

    public void setSelectedSurface(Surface selectedSurface) {
        this.selectedSurface = selectedSurface;
    }

    /**
     * Reads Wall2D actors from the stage, not from the registered list, so walls taken off the
     * stage are not returned.
     */
    public ArrayList<Wall2D> getWalls() {
        ArrayList<Wall2D> walls = new ArrayList<>();
        Array<Actor> actors = new Array<>();
        actors.addAll(getStage().getActors());
        for (Actor actor : actors) {
            if (actor instanceof Wall2D) {
                walls.add((Wall2D) actor);
            }
        }
        return walls;
    }

    /**
     * The wall is hidden only after the drawer accepts it for editing; if edit throws, the wall
     * stays visible and the error is printed.
     */
    public void editWall(Wall2D wall) {
        GroupSelection.getInstance().clearSelection();
        if (!stage.getActors().contains(PolygonDrawer.getInstance(), true)) {
            stage.addActor(PolygonDrawer.getInstance());
        }

        PolygonDrawer.getInstance().setTransform(getSceneToWorldTransform());

        try {
            PolygonDrawer.getInstance().edit(wall.getWorldObject());
            wall.setVisible(false);
        } catch (Exception e) {
            System.err.println("unable to get a polygin from wall object");
        }
    }

    /**
     * Matches with the wall geometry's equals, and returns the first wall found or null.
     */
    public Wall2D getWall(CompoundShape compoundShape) {
        Wall2D wall = null;
        for (Wall2D wallX : getWalls()) {
            if (((Object) wallX.getGeometry()).equals(compoundShape)) {
                wall = wallX;
                break;
            }
        }
        return wall;
    }

    /**
     * Rebuilds the snap surfaces from scratch using the walls currently on the stage.
     */
    public void calculateWallSurfaces() {
        if (wallsSurfaces == null) wallsSurfaces = new ArrayList<>();
        wallsSurfaces.clear();
        for (Wall2D wall : getWalls()) {
            wallsSurfaces.addAll(wall.getSides());
        }

    }

    /**
     * Unlike getObject2D, this searches the stage's children and accepts only Object2D actors.
     */
    private Object2D getActor(WorldObject worldObject) {
        for (Actor actor : stage.getActors()) {
            if (actor instanceof Object2D && ((Object2D) actor).getWorldObject() == worldObject) {
                return (Object2D) actor;
            }
        }
        return null;
    }

    /**
     * Built on first request; afterwards it changes only through calculateWallSurfaces and
     * addObject2D.
     */
    public ArrayList<Shape> getWallsSurfaces() {
        if (wallsSurfaces == null)
            calculateWallSurfaces();
        return wallsSurfaces;
    }


    public ArrayList<GeometryObject2D> getGeometries() {
        ArrayList<GeometryObject2D> geometries = new ArrayList<>();
        for (Actor actor : stage.getActors()) {
            if (actor instanceof GeometryObject2D)
                geometries.add((GeometryObject2D) actor);
        }
        return geometries;
    }

    /**
     * POLY objects are never moved. Among all wall shapes and, when the object has exactly four
     * edges, each edge middle, the closest pair is chosen; otherwise the first wall shape and the
     * first edge are used. Snapping happens only when that distance divided by scaleX is below
     * 0.1, for example under 10 px when scaleX is 100.
     */
    @Override
    public void rectifyPosition(Object2D object2d) {

        if (object2d.getWorldObject().getType() == WorldObject.ObjectType.POLY) {
            return;
        }

        if (!getWallsSurfaces().isEmpty()) {
            Shape closestShape = getWallsSurfaces().get(0);
            ArrayList<Edge> edges = object2d.getEdges();
            Edge closestEdge = edges.get(0);
            if (edges != null && edges.size() == 4) {
                float closestDistance = 1e7f;
                for (int i = 0; i < getWallsSurfaces().size(); i++) {
                    Shape shape = getWallsSurfaces().get(i);
                    for (int j = 0; j < edges.size(); j++) {
                        Edge edge = edges.get(j);
                        if (shape.distanceTo(edge.getMiddle()) < closestDistance) {
                            closestEdge = edge;
                            closestShape = shape;
                            closestDistance = shape.distanceTo(edge.getMiddle());
                        }
                    }
                }
            }
            float dst = closestShape.distanceTo(closestEdge.getMiddle());
            dst = dst / getScaleX();
            if (closestEdge != null && (closestShape.distanceTo(closestEdge.getMiddle()) / getScaleX()) < 0.1f) {
                if (closestShape instanceof Edge) {
                    placeActorOnEdge((Edge) closestShape, object2d);
                }
                if (closestShape instanceof Arc) {
                    placeActorOnArc((Arc) closestShape, object2d);
                }

            }
        }
        // Non-constraint objects are then pulled against nearby objects, whether or not a wall
        // snap happened.
        if (!object2d.getWorldObject().isConstraint())
            adaptobjecttoBrothersBySurface(object2d);

    }

    /**
     * The selector is added and given keyboard focus only the first time; later calls leave focus
     * unchanged.
     */
    public void addSurfaceSelector() {
        if (!stage.getActors().contains(SurfaceSelector.getInstance(), true)) {
            stage.addActor(SurfaceSelector.getInstance());
            stage.setKeyboardFocus(SurfaceSelector.getInstance());
        }

    }

    /**
     * Works on a copy, so the caller's vector is left unchanged.
     */
    public Vector3 toRealWorldCoordinate(Vector3 coords) {
        return coords.cpy().mul(getSceneToWorldTransform());
    }

    /**
     * Removes every registered actor from the stage, disposing Object2D ones, then empties the
     * list and the stage; the background stack is added back so the view keeps its grid.
     */
    @Override
    public void clear() {
        GroupSelection.getInstance().clearSelection();
        for (Actor actor : actors) {
            if (actor instanceof Object2D) {
                ((Object2D) actor).remove();
                ((Object2D) actor).dispose();
            }
            if (actor instanceof Plinth) {
                ((Plinth) actor).remove();

            }
            if (actor instanceof Wall2D) {
                ((Wall2D) actor).remove();

            }

        }
        actors.clear();
        stage.clear();
        stage.addActor(stack);
    }

    /**
     * Has an empty body, so the call in reloadActors has no effect; registration happens in
     * addObject2D.
     */
    @Override
    public void addActor(Object actor) {

    }

    /**
     * Only Object2D actors are handled: each is unregistered and deleted, and walls also trigger a
     * rebuild of the snap surfaces.
     */
    @Override
    public void removeActor(Object actor) {
        if(actor instanceof Object2D){
            actors.remove(actor);
            ((Object2D) actor).delete();
            if(actor instanceof  Wall2D){
                calculateWallSurfaces();
            }
        }
    }

    public boolean isHandle() {
        return handle;
    }

    public void setHandle(boolean handle) {
        this.handle = handle;
    }

}
