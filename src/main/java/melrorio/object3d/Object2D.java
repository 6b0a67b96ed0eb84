/*
 * Draws a WorldObject as a scene2d Actor, in a top view on the room screen or a wall view on any
 * other screen, and keeps the geometry used for snapping, measuring and collision checks. Each
 * position or size change rebuilds, in order, the centre pivot, the raw corner array and Polygon,
 * the rotated outline, the attachment points, the edges and the quotation anchors; positionChanged
 * then reports to the current screen's controller. The rotated outline is the shared base: edges,
 * attachment points, overlap tests and the closest-object search all read it through
 * getRotatedVertices. Snapping helpers scan the other Object2D actors on the same Stage, and
 * holding Shift turns on position and rotation snapping. Rotation comes from the world object,
 * except on a SurfaceScreen, where the outline uses zero.
 */
package melrorio.object3d;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;

import dressing.mathutils.Edge;
import dressing.mathutils.MathUtilities;
import dressing.mathutils.Surface;
import dressing.mathutils.Triangle;
import dressing.mathutils.Vector4;
import dressing.model.DesignObject3D;
import dressing.model.ProjectManager;

import melrorio.Commun.AbstractScreen;
import melrorio.Commun.ActionProcessor;
import melrorio.Commun.ScreenController;
import melrorio.assets.AssetsTextures;
import melrorio.assets.DrawingHelper;
import melrorio.quotation.Quotation;
import melrorio.scenes.Scene;
import melrorio.screens.room.RoomController;
import melrorio.screens.room.RoomScreen;
import melrorio.screens.wall.SurfaceScreen;
import melrorio.screens.wall.Wall2D;

import geometry.Shape;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import space.earlygrey.shapedrawer.ShapeDrawer;

public class Object2D extends Actor implements Disposable {
    /**
     * Shared by all instances. It is created on the first top-view polygon fill and bound to the
     * room controller's polygon batch; later fills only swap its texture region.
     */
    protected static ShapeDrawer shapeDrawer;
    private static PolygonSpriteBatch polyBatch;
    protected float z;
    protected WorldObject worldObject;
    /**
     * Key looked up in AssetsTextures by textureRegion(); a null or blank key falls back to the
     * default region. adjustTextureAndColors fills it from the "top-texture" or "front-texture"
     * property.
     */
    protected String textureRegion;
    /**
     * Rebuilt in place by calculateEdges as top, left, bottom, right. The list object is final, so
     * a reference from getEdges sees later rebuilds.
     */
    protected final ArrayList<Edge> edges = new ArrayList<>();
    /**
     * Cached outline points in stage coordinates after rotation about absoluteOrigin. An empty
     * list makes getRotatedVertices recompute it. It holds four points for a rectangle, six for an
     * L-corner cabinet, or the geometry border for POLY objects.
     */
    protected final ArrayList<Vector2> rotatedVertices = new ArrayList<>();
    /**
     * Outline points plus edge midpoints, used to find the nearest edge. dispose sets it to null
     * and calculateAttachmentPosition re-creates it.
     */
    protected ArrayList<Vector2> attachementPoints = new ArrayList<>();
    /**
     * Edges of the other visible, non-wall Object2D actors. calculateSurroundingEdges fills it the
     * first time a selected object draws in top view; dispose resets it to null.
     */
    protected ArrayList<Edge> surroundingEdges;
    /**
     * Unit vector from outline point 0 to point 1, with direction being this vector turned 90
     * degrees; both are set by calculateRotatedVertices. For an unrotated rectangle, point 0 is
     * top-left and point 1 bottom-left, so normal is (0,-1) and direction is (1,0).
     */
    protected Vector2 normal;
    protected Vector2 direction;
    /**
     * Unrotated corners as x,y pairs in the order bottom-left, top-left, top-right, bottom-right,
     * written by setVertices; rotation reaches only the Polygon.
     */
    protected float[] vertices;
    protected Polygon polygon;
    /**
     * Centre of the actor bounds in stage coordinates, x + width/2 and y + height/2. Every
     * rotation in this class pivots on it.
     */
    protected Vector2 absoluteOrigin;
    /**
     * Selects the "top-texture" or the "front-texture" property; setTopView changes it and reloads
     * the key.
     */
    protected boolean topView = true;
    /**
     * When true, both draw paths skip the fill; adjustTextureAndColors resets it to false.
     */
    protected boolean hidden;
    protected boolean isClosest = false;
    protected ArrayList<Quotation> quotations;
    /**
     * hQuotPoint is the centre moved along direction by 40% of the height; vQuotPoint is the
     * centre moved against normal by 40% of the width.
     */
    protected Vector2 hQuotPoint;
    protected Vector2 vQuotPoint;
    protected boolean drawInnerQuotation = false;
    protected EventListener eventListener;

    public List<Surface> getBeforesurfaces() {
        return beforesurfaces;
    }

    public void setBeforesurfaces(List<Surface> beforesurfaces) {
        this.beforesurfaces = beforesurfaces;
    }

    /**
     * This class only stores and returns this field and the old rotation, position and dimension
     * below; none of its methods read them.
     */
    protected List<Surface> beforesurfaces=null;

    protected float oldRotation = 0;

    public float getOldRotation() {
        return oldRotation;
    }

    public void setOldRotation(float oldRotation) {
        this.oldRotation = oldRotation;
    }

    public Vector3 getOldPosition() {
        return oldPosition;
    }

    public void setOldPosition(Vector3 oldPosition) {
        this.oldPosition = oldPosition;
    }

    public Vector4 getOldDimention() {
        return oldDimention;
    }

    public void setOldDimention(Vector4 oldDimention) {
        this.oldDimention = oldDimention;
    }

    protected Vector3 oldPosition = null;
    protected Vector4 oldDimention = null;

    public Object2D() {
    }

    /**
     * Registers an Object2DEventProcessor as listener and starts visible only when the world
     * object is not hidden.
     */
    public Object2D(WorldObject worldObject) {
        setOrigin(getWidth() / 2, getHeight() / 2);
        this.worldObject = worldObject;
        eventListener = new Object2DEventProcessor(this);
        addListener(eventListener);
        setVisible(!worldObject.isHidden());

    }

    /**
     * Picks the texture key for the current view from the world object's properties and clears the
     * local hidden flag. A null or blank key later makes textureRegion() use the default texture.
     */
    public void adjustTextureAndColors() {
        if (topView) {
            this.textureRegion = getWorldObject().getProperties().get("top-texture");
        } else {
            this.textureRegion = getWorldObject().getProperties().get("front-texture");

        }
        hidden = false;
    }

    public void updateOrigin() {
        if (absoluteOrigin == null) {
            absoluteOrigin = new Vector2();
        }
        absoluteOrigin.x = getX() + 0.5f * getWidth();
        absoluteOrigin.y = getY() + 0.5f * getHeight();
    }

    /**
     * Rebuilds the attachment points. On the RoomScreen, an L-corner cabinet (caisson type
     * HAUT_COINS_L or BAS_COINS_L) yields only its four raw corners, rotated about absoluteOrigin.
     * Any other object yields its rotated outline followed by four rotated edge midpoints, so a
     * plain rectangle gives eight points.
     */
    public ArrayList<Vector2> calculateAttachmentPosition() {
        if (attachementPoints == null) {
            attachementPoints = new ArrayList<>();
        } else {
            attachementPoints.clear();
        }

        if (getWorldObject() instanceof KitchenElement) {

            DesignObject3D designObject = ((KitchenElement) getWorldObject()).getDesignObject();
            if (Scene.game.getScreen() instanceof RoomScreen && designObject != null) {

                if ((designObject.getDesignCaissonType().equals("HAUT_COINS_L") || designObject.getDesignCaissonType().equals("BAS_COINS_L"))) {

                    // absoluteOrigin is set only by updateOrigin, so this path relies on that
                    // having run earlier, as positionChanged and calculateRotatedVertices do.
                    if (vertices == null) {
                        setVertices();
                    }

                    for (int i = 0; i < vertices.length; i += 2) {
                        Vector2 vertex = new Vector2(vertices[i], vertices[i + 1]);
                        attachementPoints.add(MathUtilities.rotate(absoluteOrigin, vertex, getWorldObject().getRotation()));
                    }
                    return attachementPoints;
                }
            }
        }

        attachementPoints.addAll(getRotatedVertices());

        // Midpoints come from the unrotated bounds and are then rotated like the corners. At x=0,
        // y=0, width 100, height 40, topCenter is (50,40) before rotation.
        Vector2 topCenter = new Vector2(getX() + 0.5f * getWidth(), getY() + getHeight());
        Vector2 bottomCenter = new Vector2(getX() + 0.5f * getWidth(), getY());

        Vector2 leftCenter = new Vector2(getX(), getY() + 0.5f * getHeight());

        Vector2 rightCenter = new Vector2(getX() + getWidth(), getY() + 0.5f * getHeight());

        float rotation = getWorldObject().getRotation();
        // Uses zero rotation on a SurfaceScreen, matching calculateRotatedVertices.
        if (Scene.game.getScreen() instanceof SurfaceScreen) {
            rotation = 0;
        }
        topCenter = MathUtilities.rotate(absoluteOrigin, topCenter, rotation);

        bottomCenter = MathUtilities.rotate(absoluteOrigin, bottomCenter, rotation);
        leftCenter = MathUtilities.rotate(absoluteOrigin, leftCenter, rotation);

        rightCenter = MathUtilities.rotate(absoluteOrigin, rightCenter, rotation);

        attachementPoints.add(topCenter);
        attachementPoints.add(bottomCenter);

        attachementPoints.add(leftCenter);
        attachementPoints.add(rightCenter);

        return attachementPoints;
    }

    /**
     * Vertical check first: the two objects are apart when twice the gap between their real-world
     * y positions is at least the sum of their heights. With heights 0.7 and 0.9 and a gap of 0.8,
     * 1.6 >= 1.6, so the result is false with no outline test.
     */
    public boolean overlap(Object2D actorX) {

        float z = getWorldObject().getRealWorldPosition().y;
        float actorZ = actorX.getWorldObject().getRealWorldPosition().y;
        float height = getWorldObject().getRealWorldDimension().y;
        float colliderHeight = actorX.getWorldObject().getRealWorldDimension().y;
        if (2 * Math.abs(z - actorZ) >= (height + colliderHeight)) {
            return false;
        }

        // Each of this object's rotated outline points is tested against the other's triangles for
        // a geometry object, or against its convex outline otherwise.
        if (actorX instanceof GeometryObject2D geometry) {
            for (Triangle triangle : geometry.getTriangles()) {
                for (Vector2 vertex : getRotatedVertices()) {
                    if (triangle.contains(vertex)) {
                        return true;
                    }
                }
            }
        } else {
            ArrayList<Vector2> rotatedVertices = new ArrayList<>();
            rotatedVertices.addAll(actorX.getRotatedVertices());
            List<Vector2> vertices = new ArrayList<>();
            vertices.addAll(getRotatedVertices());
            Vector2 vertex;
            for (int i = 0; i < vertices.size(); i++) {
                vertex = vertices.get(i);
                if (MathUtilities.isPointInsideConvexPolygon(vertex, rotatedVertices)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Compares every own outline point with every outline point of each visible Object2D on the
     * stage and returns the target owning the nearest pair. It writes the own point into a and the
     * target point into b. With no stage or no targets it returns null and leaves a and b
     * untouched.
     */
    public Object2D getClosestObject(Vector2 a, Vector2 b) {
        Object2D closest = null;
        Object2D target;
        float smallestDistance;
        ArrayList<Vector2> rotatedVertices;
        float distance;
        List<Vector2> synList;

        ArrayList<Object2D> targets = new ArrayList<>();

        if ((getStage() != null) && (getStage().getActors() != null)) {

            // Copies the stage's actors into a new Array, so the loop walks a snapshot of the
            // children.
            Array<Actor> actors = new Array<>();
            actors.addAll(getStage().getActors());
            for (Actor actorX : actors) {
                if (actorX instanceof Object2D && actorX != this) {

                    target = (Object2D) actorX;
                    if (!target.getWorldObject().isHidden()) {
                        targets.add(target);
                    }

                }
            }

            // -1 means no distance has been seen yet, so the first pair always wins. Later pairs
            // replace it only when strictly closer, so ties keep the earlier pair.
            smallestDistance = -1;
            synList = new ArrayList<>();
            synList.addAll(getRotatedVertices());
            for (Vector2 vertex : synList) {
                for (Object2D targetX : targets) {

                    rotatedVertices = new ArrayList<>();
                    rotatedVertices.addAll(targetX.getRotatedVertices());

                    for (Vector2 p : rotatedVertices) {
                        distance = vertex.cpy().sub(p).len();
                        if (smallestDistance < 0 || smallestDistance > distance) {
                            smallestDistance = distance;
                            closest = targetX;
                            a.set(vertex.cpy());
                            b.set(p.cpy());

                        }
                    }
                }
            }

            return closest;
        }

        return closest;
    }

    public Shape getClosestSurface() {
        return null;
    }

    /**
     * While Shift is held, shifts the actor by b - a so its nearest point lands on the target's
     * nearest point; a=(10,5) and b=(12,5) move it by (2,0). With no target, a and b stay zero and
     * the position is unchanged. setPosition triggers positionChanged, which rebuilds the
     * geometry.
     */
    public void adjustPosition() {
        if (Gdx.input.isKeyPressed(Keys.SHIFT_LEFT) || Gdx.input.isKeyPressed(Keys.SHIFT_RIGHT)) {

            Vector2 a = new Vector2();
            Vector2 b = new Vector2();
            getClosestObject(a, b);
            Vector2 position = new Vector2(getX(), getY());

            position.add((b.cpy().sub(a)));

            setPosition(position.x, position.y);

        }
    }

    /**
     * While Shift is held, copies the nearest object's rotation, minus 90 degrees when that object
     * is a Wall. The world object is updated before setRotation because the rotationChanged hook
     * reads the world object's rotation.
     */
    public void adjustRotation() {
        Vector2 a;
        Vector2 b;
        Object2D target;
        float rotation;
        if (Gdx.input.isKeyPressed(Keys.SHIFT_LEFT) || Gdx.input.isKeyPressed(Keys.SHIFT_RIGHT)) {
            a = new Vector2();
            b = new Vector2();
            target = getClosestObject(a, b);
            if (target != null) {
                rotation = target.getRotation();
                if (target.getWorldObject() instanceof Wall) {
                    rotation = rotation - 90;
                }

                getWorldObject().setRotation(rotation);
                setRotation(rotation);

            }

        }
    }

    @Override
    protected void rotationChanged() {
        // Rebuilds attachment points before scene2d's own handling. Outline points come through
        // getRotatedVertices, which recomputes only when its cache is empty.
        calculateAttachmentPosition();
        super.rotationChanged();
    }

    /**
     * Indices follow the rectangle order from calculateRotatedVertices: 0 top-left, 1 bottom-left,
     * 2 bottom-right, 3 top-right before rotation, giving top 0→3, left 1→0, bottom 2→1, right
     * 3→2. Six-point L outlines use only their first four points, in that outline's own order.
     */
    public ArrayList<Edge> calculateEdges() {
        edges.clear();
        Edge top = new Edge(new Vector2(getRotatedVertices().get(0)), new Vector2(getRotatedVertices().get(3)));
        Edge left = new Edge(new Vector2(getRotatedVertices().get(1)), new Vector2(getRotatedVertices().get(0)));
        Edge bottom = new Edge(new Vector2(getRotatedVertices().get(2)), new Vector2(getRotatedVertices().get(1)));
        Edge right = new Edge(new Vector2(getRotatedVertices().get(3)), new Vector2(getRotatedVertices().get(2)));

        edges.add(top);
        edges.add(left);
        edges.add(bottom);
        edges.add(right);
        return edges;
    }

    /**
     * Builds a fresh list on every call and caches nothing. Unlike calculateSurroundingEdges, it
     * includes hidden actors and Wall2D actors. It returns an empty list when the actor is not on
     * a stage.
     */
    public ArrayList<Edge> getSurroundingEdges() {
        ArrayList<Edge> surroundingEdges = new ArrayList<>();

        Stage stage = getStage();
        if (stage != null) {

            Array<Actor> actors = new Array<>();
            actors.addAll(stage.getActors());

            for (Actor actor : actors) {
                if (actor != this && actor instanceof Object2D) {
                    // calculateEdges also rebuilds the other actor's own edges list.
                    surroundingEdges.addAll(((Object2D) actor).calculateEdges());
                }

            }
            return surroundingEdges;

        }
        return surroundingEdges;
    }

    /**
     * Returns two labels: the top edge gets the world dimension's z component and the left edge
     * its x component, each multiplied by 1000 and truncated to an int, so 0.5 becomes "500".
     * edges is rebuilt first so the labels follow the current outline.
     */
    public ArrayList<Quotation> getQuotations() {
        calculateEdges();
        quotations = new ArrayList<>();
        quotations.add(new Quotation(edges.get(0), "" + (int) (getWorldObject().getRealWorldDimension().z * 1000)));
        quotations.add(new Quotation(edges.get(1), "" + (int) (getWorldObject().getRealWorldDimension().x * 1000)));
        return quotations;
    }

    /**
     * Writes the unrotated corner array and rotates the Polygon about the bounds centre by the
     * world rotation, so only the polygon's transformed vertices are rotated. The polygon always
     * has these four corners, including for L-corner cabinets.
     */
    public void setVertices() {
        vertices = new float[]{
                getX(), getY(),
                getX(), getY() + getHeight(),
                getX() + getWidth(), getY() + getHeight(),
                getX() + getWidth(), getY()
        };
        if (polygon == null) {
            polygon = new Polygon();

        }
        polygon.setVertices(vertices);
        polygon.setOrigin(getX() + 0.5f * getWidth(), getY() + 0.5f * getHeight());
        polygon.setRotation(worldObject.getRotation());
    }

    /**
     * For each attachment point and each edge, takes MathUtilities.distance and keeps the smallest
     * value below 1000. The winning attachment point is written into out. When the edges list is
     * empty or no distance is under 1000, out is untouched and null is returned.
     */
    public Edge getClosestEdge(ArrayList<Edge> edges, Vector2 out) {

        ArrayList<Vector2> attachementPoints = calculateAttachmentPosition();
        Edge closest = null;
        Vector2 vertex;
        Vector2 attachmentPoint = null;
        // The start value is above the 1000 cap, so the cap decides whether any edge qualifies.
        float minDistance = 1_000_001f;

        for (int i = 0; i < attachementPoints.size(); i++) {
            vertex = attachementPoints.get(i);
            {
                for (Edge edge : edges) {
                    float distance = MathUtilities.distance(vertex, edge.getV0(), edge.getV1());
                    if (minDistance > distance && distance < 1000) {
                        closest = edge;
                        minDistance = distance;
                        attachmentPoint = vertex;
                    }
                }
            }
        }
        if (attachmentPoint != null) {
            out.set(attachmentPoint);
        }
        return closest;
    }

    /**
     * Synchronized with getRotatedVertices, so a copy is never taken from a half-filled list.
     */
    public synchronized void calculateRotatedVertices() {
        rotatedVertices.clear();
        // Rectangle outlines are listed top-left, bottom-left, bottom-right, top-right;
        // calculateEdges and the normal below depend on this order.
        if (getWorldObject().getType() == WorldObject.ObjectType.POLY) {
            GeometryObject geometryObject = (GeometryObject) getWorldObject();

            if (geometryObject.getGeometry().getBorder() != null) {
                rotatedVertices.addAll(geometryObject.getGeometry().getBorder().getVertices());
            }

        } else if (getWorldObject() instanceof KitchenElement) {

            DesignObject3D designObject = ((KitchenElement) getWorldObject()).getDesignObject();

            if (designObject != null && (designObject.getDesignCaissonType().equals("HAUT_COINS_L") | designObject.getDesignCaissonType().equals("BAS_COINS_L"))) {

                try {

                    // The design depth is multiplied by 0.001 and by the room controller's X
                    // scale. With depth 600, scale 100 and width 150, the depth is 60 units and
                    // extrusionLength is 90. The six points are then (x,y+h), (x+w,y+h), (x+w,y),
                    // (x+90,y), (x+90,y+90) and (x,y+90).
                    float extrusionLength = (float) designObject.getDesignProfondeur() * 0.001f * RoomController.getInstance().getScaleX();
                    // width left over once the depth is taken off
                    extrusionLength = getWidth() - extrusionLength;

                    rotatedVertices.add(new Vector2(getX(), (getY() + getHeight())));
                    rotatedVertices.add(new Vector2(getX() + getWidth(), (getY() + getHeight())));
                    rotatedVertices.add(new Vector2(getX() + getWidth(), getY()));
                    rotatedVertices.add(new Vector2(getX() + extrusionLength, getY()));
                    rotatedVertices.add(new Vector2(getX() + extrusionLength, (getY() + extrusionLength)));
                    rotatedVertices.add(new Vector2(getX(), (getY() + extrusionLength)));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {

                // calculate using actors properties
                rotatedVertices.add(new Vector2(getX(), (getY() + getHeight())));
                rotatedVertices.add(new Vector2(getX(), getY()));

                rotatedVertices.add(new Vector2(getX() + getWidth(), getY()));
                rotatedVertices.add(new Vector2(getX() + getWidth(), (getY() + getHeight())));

            }
        } else {
            // calculate using actors properties
            rotatedVertices.add(new Vector2(getX(), (getY() + getHeight())));
            rotatedVertices.add(new Vector2(getX(), getY()));

            rotatedVertices.add(new Vector2(getX() + getWidth(), getY()));
            rotatedVertices.add(new Vector2(getX() + getWidth(), (getY() + getHeight())));

        }

        // The centre is refreshed before rotating because it is the pivot.
        updateOrigin();
        float rotation = getWorldObject().getRotation();
        if (Scene.game.getScreen() instanceof SurfaceScreen) {
            rotation = 0;
        }
        for (Vector2 vertex : rotatedVertices) {
            vertex.set(MathUtilities.rotate(absoluteOrigin, vertex, rotation));
        }

        // The normal comes from the first two points. For an L outline, point 0 to point 1 runs
        // along the top edge, so an unrotated normal is (1,0).
        normal = rotatedVertices.get(1).cpy().sub(rotatedVertices.get(0)).nor();
        direction = normal.cpy().rotate(90);

    }

    /**
     * Needs absoluteOrigin, normal and direction, so it must run after calculateRotatedVertices,
     * as in positionChanged and sizeChanged. Unrotated, with the centre at (50,20), width 100 and
     * height 40: hQuotPoint is (66,20) and vQuotPoint is (50,60).
     */
    public void calculateQuotationPoints() {

        hQuotPoint = absoluteOrigin.cpy().add(direction.cpy().scl(getHeight() * 0.4f));
        vQuotPoint = absoluteOrigin.cpy().add(normal.cpy().scl(-getWidth() * 0.4f));

    }

    /**
     * Draws the top view only while the current screen is the RoomScreen instance. When the world
     * object is hidden, the actor removes itself from the stage instead of drawing.
     */
    public void draw(Batch batch, float parentAlpha) {
        if (!getWorldObject().isHidden()) {

            if (Scene.game.getScreen() == RoomScreen.getInstance()) {
                drawTopView(batch);
            } else {
                drawWallView(batch);
            }

        } else {
            this.remove();
        }
    }

    /**
     * Recomputes the outline every frame when not hidden. A selected object gets a 3-pixel red
     * outline, drawn between ending and restarting the sprite batch.
     */
    protected void drawWallView(Batch batch) {

        if (!hidden) {
            calculateRotatedVertices();
            if (getWorldObject().isSelected) {
                batch.end();
                DrawingHelper.drawRotatedEdges(this, batch, 3, Color.RED);
                batch.begin();

            }
            // Textured when the element is a kitchen element whose design name has no capital "L",
            // or when the view is not top; MODELED objects are always textured. Other objects draw
            // only the outline here.
            if ((getWorldObject() instanceof KitchenElement) && (!((KitchenElement) getWorldObject()).getDesignObject().getName().contains("L") || !topView) || getWorldObject().getType().equals(WorldObject.ObjectType.MODELED)) {
                // Draws the whole region rotated about the actor's centre by the actor rotation,
                // with the actor scale and no flipping.
                batch.draw(
                        textureRegion().getTexture(),
                        getX(),
                        getY(),
                        getWidth() / 2,
                        getHeight() / 2,
                        getWidth(),
                        getHeight(),
                        getScaleX(),
                        getScaleY(),
                        getRotation(),
                        textureRegion().getRegionX(),
                        textureRegion().getRegionY(),
                        textureRegion().getRegionWidth(),
                        textureRegion().getRegionHeight(),
                        false,  // isFlipX
                        false   // isFlipY
                );
            }

        }

        // Quotations are drawn when the object is selected, when its world object asks for inner
        // quotations, or when the global toggle is on. This check runs even when the hidden flag
        // is set.
        if (!(getWorldObject().isSelected || getWorldObject().isDrawInnerQuotations() || ActionProcessor.getProcessor().isShowInnerQuotations())) {
            return;
        }
        DrawingHelper.drawQuotations(this, batch);
    }

    /**
     * Resolves the stored key to a region, falling back to the default region for a null or blank
     * key.
     */
    protected TextureRegion textureRegion() {
        if (textureRegion == null || textureRegion.isBlank()) {
            return AssetsTextures.getInstance().getDefaultTextureRegion();
        }

        return AssetsTextures.getInstance().getTextureRegion(textureRegion);
    }

    /**
     * Draws in this order: ends the batch, draws the outline (5 pixels, red with distance lines if
     * selected, otherwise black), restarts the batch, fills, then adds doors, door arcs,
     * quotations and, for a selected object, a measured line to the nearest surrounding edge. The
     * actor colour is set to (0.5, 0.5, 1, 1) and passed to the batch before the sprite fill.
     */
    protected void drawTopView(Batch batch) {

        Color borderColor = Color.BLACK;
        this.setColor(0.5f, 0.5f, 1f, 1f);
        batch.end();
        if (getWorldObject().isSelected) {
            borderColor = Color.RED;
            DrawingHelper.drawDistanceLines(this, batch);
        }

        DrawingHelper.drawRotatedEdges(this, batch, 5, borderColor);

        batch.begin();

        if (!hidden) {

            // Sprite fill applies to kitchen elements whose name has neither "L" nor "ANGLE" in
            // upper case, to any object when the view is not top, and to MODELED objects.
            // Everything else, including L-corner cabinets, gets the polygon fill below.
            if ((worldObject instanceof KitchenElement) && (!((KitchenElement) worldObject).getDesignObject().getName().contains("L")
                    && !((KitchenElement) getWorldObject()).getDesignObject().getName().toUpperCase().contains("ANGLE")
                    || !topView) || getWorldObject().getType().equals(WorldObject.ObjectType.MODELED)) {

                batch.
                        setColor(getColor());

                batch.draw(
                        textureRegion().getTexture(),
                        getX(),
                        getY(),
                        getWidth() / 2,
                        getHeight() / 2,
                        getWidth(),
                        getHeight(),
                        getScaleX(),
                        getScaleY(),
                        getRotation(),
                        textureRegion().getRegionX(),
                        textureRegion().getRegionY(),
                        textureRegion().getRegionWidth(),
                        textureRegion().getRegionHeight(),
                        false,  // isFlipX
                        false   // isFlipY
                );

            } else {
                // Switches to the room controller's polygon batch and copies the sprite batch's
                // projection, so both map coordinates the same way. setVertices runs first so the
                // polygon follows the current position and rotation. The fill is textured with the
                // object's region and drawn in white at 0.8 alpha.
                batch.end();
                if (shapeDrawer == null) {
                    shapeDrawer = new ShapeDrawer(RoomController.getPolyBatch(), textureRegion());
                }
                shapeDrawer.setTextureRegion(textureRegion());
                setVertices();
                RoomController.getPolyBatch().setProjectionMatrix(batch.getProjectionMatrix().cpy());
                shapeDrawer.setColor(new Color(1, 1, 1, 0.8f));
                RoomController.getPolyBatch().begin();
                shapeDrawer.filledPolygon(polygon);
                RoomController.getPolyBatch().end();
                batch.begin();

            }
            // Doors are drawn only for kitchen elements whose name contains neither "L" nor
            // "Angle" (case-sensitive here); flush sends the door sprites out right away.
            if ((worldObject instanceof KitchenElement) && (!((KitchenElement) getWorldObject()).getDesignObject().getName().contains("L") && !((KitchenElement) getWorldObject()).getDesignObject().getName().contains("Angle"))) {
                DrawingHelper.drawDoors(this, batch);
                batch.flush();
            }
            // Door arcs are drawn only for MODELED objects that have a model and a name containing
            // "Porte".
            if (getWorldObject().model != null) {
                if ((getWorldObject().getName() != null) && (getWorldObject().getType().equals(WorldObject.ObjectType.MODELED)) && (getWorldObject().getName().contains("Porte"))) {
                    DrawingHelper.drawDoorsarc(this, batch);
                }
            }

            // Walls never get top-view quotations.
            if ((getWorldObject().isSelected || getWorldObject().isDrawInnerQuotations() || ActionProcessor.getProcessor().isShowInnerQuotations()) && (!(getWorldObject() instanceof Wall))) {
                DrawingHelper.drawQuotationsTopView(this, batch);
            }

            calculateAttachmentPosition();

            if (getWorldObject().isSelected) {
                Vector2 vertex;
                Vector2 proj;
                Vector2 vect;
                String val;
                Vector2 pos;

                // Computed once and reused while non-null; later moves of other actors show up
                // only after dispose resets it.
                if (surroundingEdges == null) {
                    calculateSurroundingEdges();
                }

                vertex = new Vector2();
                Edge closest = getClosestEdge(surroundingEdges, vertex);
                if (closest != null) {
                    // The scale comes from the current screen's controller. If that screen is not
                    // an AbstractScreen or the lookup throws, the stack trace is printed and {1,
                    // 1} is used.
                    float[] scales;
                    try {
                        AbstractScreen screen = (AbstractScreen) Scene.game.getScreen();
                        ScreenController controller = screen.getController();
                        scales = controller.getScales();
                    } catch (Exception e) {
                        e.printStackTrace();
                        scales = new float[]{1, 1};
                    }

                    proj = MathUtilities.projectPoint(vertex, closest.getV0(), closest.getV1());
                    vect = new Vector2(vertex).sub(proj);
                    // The label is the distance from the attachment point to its projection on the
                    // closest edge, times scales[0] times 1000, rounded: 0.25 units at scale 2
                    // gives "500mm". The text sits halfway between the two points.
                    val = Math.round(vect.len() * scales[0] * 1000) + "mm";
                    pos = new Vector2(vertex).add(proj).scl(0.5f);
                    DrawingHelper.drawCutLine(vertex, new Vector2(proj.x, proj.y), batch, Color.BLACK, 2);
                    DrawingHelper.drawText(val, new Vector3(pos, 0), 0, Color.BLACK, 0.5f, batch);
                }

            }

        }
    }

    /**
     * Draws a closed outline with the debug ShapeRenderer: one filled rectLine between each pair
     * of consecutive points, then one from the last point back to the first. The colour is reset
     * to black afterwards. POLY objects use their geometry border directly.
     */
    private void drawBorder(Color color, float thickness) {
        ArrayList<Vector2> border;
        if (getWorldObject().getType() == WorldObject.ObjectType.POLY) {
            border = ((GeometryObject) getWorldObject()).getGeometry().getBorder().getVertices();
        } else {
            border = getRotatedVertices();
        }

        DrawingHelper.getDebugRenderer().begin(ShapeRenderer.ShapeType.Filled);
        DrawingHelper.getDebugRenderer().setColor(color);

        for (int i = 0; i < border.size() - 1; i++) {
            DrawingHelper.getDebugRenderer().rectLine(border.get(i), border.get(i + 1), thickness);

        }
        DrawingHelper.getDebugRenderer().rectLine(border.get(0), border.get(border.size() - 1), thickness);
        DrawingHelper.getDebugRenderer().setColor(Color.BLACK);
        DrawingHelper.getDebugRenderer().end();

    }

    /**
     * Replaces the cached list on every call, skipping this actor, Wall2D actors and hidden world
     * objects. Returns an empty list when there is no stage.
     */
    public ArrayList<Edge> calculateSurroundingEdges() {
        if (surroundingEdges == null) {
            surroundingEdges = new ArrayList<>();
        }
        surroundingEdges = new ArrayList<>();
        Object2D object2dX;
        if ((getStage() != null) && (getStage().getActors() != null)) {

            Array<Actor> actors = new Array<>();
            actors.addAll(getStage().getActors());

            for (Actor actor : actors) {
                if (actor instanceof Object2D) {

                    object2dX = (Object2D) actor;

                    if (object2dX != this && !(object2dX instanceof Wall2D) && !object2dX.getWorldObject().isHidden()) {
                        surroundingEdges.addAll(object2dX.calculateEdges());
                    }
                }
            }

        }
        return surroundingEdges;
    }

    /**
     * Clamping comes first. Its setPosition call re-enters this method once with the clamped
     * values, and the outer call then repeats the same steps with those values. Geometry is
     * rebuilt in dependency order: pivot, corners, outline, attachment points, edges, quotation
     * anchors.
     */
    protected void positionChanged() {

        clampPosition();
        updateOrigin();
        setVertices();
        calculateRotatedVertices();
        calculateAttachmentPosition();
        calculateEdges();
        calculateQuotationPoints();
        if (getWorldObject().isConstraint()) {
            Vector3 position = getWorldObject().getRealWorldPosition();
            Vector4 dims = getWorldObject().getRealWorldDimension();
            // For a constraint object, the centre is the real-world position plus half the z
            // dimension, turned about the Y axis by the world rotation. With z 0.6 and rotation 0
            // the offset is (0, 0, 0.3).
            Vector3 translation = new Vector3(0, 0, dims.z / 2).rotate(Vector3.Y, getWorldObject().rotation);
            Vector3 center = position.cpy().add(translation);
            ProjectManager.getManager().getCurrentScene().addConstraint(getWorldObject(), center);

        }

        ((AbstractScreen) Scene.game.getScreen()).getController().updateWorldObject(this);
    }

    /**
     * Keeps the bounds inside 0..stageWidth-width and 0..stageHeight-height, using the window size
     * when there is no stage. The max is applied after the min, so an object wider than the area
     * ends at 0; with stage width 800, width 100 and x 750, x becomes 700. setPosition is called
     * only on a real change, which ends the re-entry from positionChanged.
     */
    private void clampPosition() {
        float x = Math.min(getX(), (getStage() == null ? Gdx.graphics.getWidth() : getStage().getWidth()) - getWidth());
        x = Math.max(x, 0);

        float y = Math.min(getY(), (getStage() == null ? Gdx.graphics.getHeight() : getStage().getHeight()) - getHeight());
        y = Math.max(y, 0);
        if (getX() != x || getY() != y) {
            setPosition(x, y);
        }
    }

    @Override
    protected void sizeChanged() {
        // Refreshes the same derived geometry as positionChanged, apart from clamping, corners,
        // attachment points and the controller update.
        updateOrigin();
        calculateRotatedVertices();
        calculateEdges();
        calculateQuotationPoints();

        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                if ((getStage() != null) && (getStage().getActors() != null)) {
                }

            }

        });

        super.sizeChanged();
    }

    @Override
    public void act(float delta) {

        super.act(delta);
    }

    public String getTextureRegion() {
        return textureRegion;
    }

    public void setTextureRegion(String textureRegion) {
        this.textureRegion = textureRegion;
    }

    /**
     * Unchecked cast: the type of the assignment target decides T, and a mismatch throws
     * ClassCastException at the caller.
     */
    public <T extends WorldObject> T getWorldObject() {
        return (T) worldObject;
    }

    public Vector2 gethQuotPoint() {
        return hQuotPoint;
    }

    public void sethQuotPoint(Vector2 hQuotPoint) {
        this.hQuotPoint = hQuotPoint;
    }

    public Vector2 getvQuotPoint() {
        return vQuotPoint;
    }

    public void setvQuotPoint(Vector2 vQuotPoint) {
        this.vQuotPoint = vQuotPoint;
    }

    public void setWorldObject(WorldObject worldObject) {
        this.worldObject = worldObject;
    }

    public ArrayList<Edge> getEdges() {
        return edges;
    }

    /**
     * transient, so Java serialization skips it.
     */
    protected transient PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(listener);
    }

    public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(propertyName, listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(propertyName, listener);
    }

    public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        propertyChangeSupport.firePropertyChange(propertyName, oldValue, newValue);
    }

    /**
     * Takes the current listeners as an array, then removes each. Named listeners come back as
     * PropertyChangeListenerProxy entries, which removePropertyChangeListener unwraps, so both
     * kinds are removed.
     */
    public void removeAllLsteners() {

        if (propertyChangeSupport == null) {
            return;
        }
        PropertyChangeListener[] listeners = propertyChangeSupport.getPropertyChangeListeners();
        if (listeners == null) {
            return;
        }
        for (PropertyChangeListener listener : listeners) {
            propertyChangeSupport.removePropertyChangeListener(listener);
        }

    }

    /**
     * Switching the view reloads the texture key and clears the hidden flag.
     */
    public void setTopView(boolean top) {
        this.topView = top;
        adjustTextureAndColors();
    }

    /**
     * Recomputes only when the cache is empty and returns new Vector2 copies, so callers can
     * change them without touching the cache.
     */
    public synchronized ArrayList<Vector2> getRotatedVertices() {
        if (rotatedVertices.isEmpty()) {
            calculateRotatedVertices();
        }
        ArrayList<Vector2> cpy = new ArrayList<>();
        for (Vector2 vertex : rotatedVertices) {
            cpy.add(new Vector2(vertex));

        }
        return cpy;
    }

    /**
     * Refreshes the centre before returning it. The returned vector is the shared pivot object
     * itself.
     */
    public Vector2 getAbsoluteOrigin() {
        updateOrigin();
        return absoluteOrigin;
    }

    public void setAbsoluteOrigin(Vector2 absoluteOrigin) {
        this.absoluteOrigin = absoluteOrigin;
    }

    public Vector2 getNormal() {
        return normal;
    }

    public void setNormal(Vector2 normal) {
        this.normal = normal;
    }

    public Vector2 getDirection() {
        return direction;
    }

    public void setDirection(Vector2 direction) {
        this.direction = direction;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isDrawInnerQuotation() {
        return drawInnerQuotation;
    }

    public void setDrawInnerQuotation(boolean drawInnerQuotation) {
        this.drawInnerQuotation = drawInnerQuotation;
    }

    public float getZ() {
        return z;
    }

    public void setZ(float z) {
        this.z = z;
    }

    /**
     * Half the bounds diagonal: width 60 and height 80 give sqrt(900 + 1600) = 50.
     */
    float getRadius() {
        return (float) Math.sqrt(Math.pow(getWidth() / 2, 2) + Math.pow(getHeight() / 2, 2));
    }

    /**
     * Also drops the cached geometry through dispose.
     */
    @Override
    public void clear() {
        super.clear();
        dispose();
    }

    @Override
    protected void finalize() throws Throwable {
        clear();
        super.finalize();
    }

    /**
     * Removes the actor from its stage, then drops the cached geometry.
     */
    public void delete() {
        this.remove();
        dispose();
    }

    /**
     * Clears the outline and edges and nulls the texture key, the attachment points and the
     * surrounding edges. calculateAttachmentPosition and the next selected top-view draw re-create
     * the nulled lists.
     */
    public void dispose() {
        rotatedVertices.clear();
        edges.clear();
        textureRegion = null;
        attachementPoints = null;
        surroundingEdges = null;

    }

    public void hide() {
        setVisible(false);
    }

    /**
     * First narrows the candidates with bounding circles: an actor counts when the two centres are
     * closer than the sum of the half-diagonals. Two 60×80 objects (radius 50 each) at 90 apart
     * qualify; at 100 apart they do not, because the comparison is strict. Each candidate then
     * goes through overlap(Object2D).
     */
    public boolean overlap() {
        ArrayList<Object2D> possibleColliders = new ArrayList<>();

        Array<Actor> actors = new Array<>();
        actors.addAll(getStage().getActors());

        for (Actor actor : actors) {

            if (actor != this && actor instanceof Object2D object2D && object2D.getAbsoluteOrigin().dst(getAbsoluteOrigin()) < object2D.getRadius() + getRadius()) {
                possibleColliders.add(object2D);
            }
        }

        for (Object2D possibleCollider : possibleColliders) {
            if (overlap(possibleCollider)) {
                return true;
            }
        }
        return false;
    }
}
