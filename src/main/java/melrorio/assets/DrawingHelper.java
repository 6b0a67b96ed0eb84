/*
 * Static helpers the 2D plan and wall views call to draw inside a libGDX batch. Filled shapes go
 * through one shared ShapeRenderer that borrows the batch's projection, and the batch is ended and
 * restarted around it, so callers can mix shapes and text in one pass. Texts use a lazily made
 * font, rotated and centred on a point. The dimension and door drawings work from an object's four
 * corners, taken from its bounding box when the outline is not four-cornered. Lengths are labelled
 * in millimetres from metre values.
 */
package melrorio.assets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import dressing.mathutils.Edge;
import dressing.mathutils.MathUtilities;
import dressing.mathutils.Vector4;

import melrorio.Commun.Preferences;
import melrorio.object3d.KitchenElement;
import melrorio.object3d.Object2D;
import melrorio.screens.room.RoomController;

import geometry.Shape;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

// drawing of the 2D views: background grid, outlines, dimension lines, doors, texts
public class DrawingHelper {
    private static ShapeRenderer debugRenderer;
    private static BitmapFont font;

    public static ShapeRenderer getDebugRenderer() {
        // The renderer is created on first use, which must happen on the rendering thread, because
        // a ShapeRenderer needs the GL context.
        if (debugRenderer == null)
            debugRenderer = new ShapeRenderer();
        return debugRenderer;
    }

    // white sheet with a line every minorStep metres and a darker one every majorStep metres
    public static Pixmap createBackgroundPixmap(int width, int height, float majorStep, float minorStep) {
        // the stage shows the world square (RoomScreen.resize): the sheet is square too
        width = height = Math.max(Math.min(width, height), 1);
        Pixmap pixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);
        pixmap.setColor(Color.WHITE);
        pixmap.fill();
        // Pixels per world unit on each axis: 1000 pixels over a world width of 20 gives 50.
        float ppmX = width / Preferences.WORLD_WIDTH;
        float ppmY = height / Preferences.WORLD_HEIGHT;
        Color minor = new Color(0.9f, 0.9f, 0.9f, 1);
        Color major = new Color(0.75f, 0.75f, 0.75f, 1);
        // Draws enough lines to cover the larger world side. A side of 20 with minorStep 0.5 gives
        // 40 steps, so 41 lines counting both edges.
        int count = Math.round(Math.max(Preferences.WORLD_WIDTH, Preferences.WORLD_HEIGHT) / minorStep);
        // Every ratio-th line is major, so majorStep 1 with minorStep 0.25 makes every fourth line
        // darker. The ratio is at least 1, so the modulo never divides by zero.
        int ratio = Math.max(1, Math.round(majorStep / minorStep));
        for (int i = 0; i <= count; i++) {
            pixmap.setColor(i % ratio == 0 ? major : minor);
            int x = Math.round(i * minorStep * ppmX);
            // Pixmap rows grow downwards, so horizontal lines are counted up from the bottom row
            // to match the stage's upward y.
            int y = height - 1 - Math.round(i * minorStep * ppmY);
            pixmap.drawLine(x, 0, x, height - 1);
            pixmap.drawLine(0, y, width - 1, y);
        }
        return pixmap;
    }

    // shapes drawn with the batch's projection, the batch paused meanwhile
    private static void drawShapes(Batch batch, Color color, Consumer<ShapeRenderer> drawing) {
        // A batch and a ShapeRenderer cannot both be drawing. The batch is ended, then begun again
        // only if it was drawing before.
        boolean batchDrawing = batch.isDrawing();
        if (batchDrawing)
            batch.end();
        ShapeRenderer renderer = getDebugRenderer();
        renderer.setProjectionMatrix(batch.getProjectionMatrix());
        renderer.begin(ShapeRenderer.ShapeType.Filled);
        renderer.setColor(color);
        drawing.accept(renderer);
        // The colour is reset to black before end, so the shared renderer does not carry this
        // colour into its next use.
        renderer.setColor(Color.BLACK);
        renderer.end();
        if (batchDrawing)
            batch.begin();
    }

    public static void drawCutLine(float x0, float y0, float x1, float y1, Batch batch, Color color, int width) {
        // Draws a filled band width units thick, measured in the batch's projection units.
        drawShapes(batch, color, renderer -> renderer.rectLine(x0, y0, x1, y1, width));
    }

    public static void drawCutLine(Vector2 start, Vector2 end, Batch batch, Color color, int width) {
        drawCutLine(start.x, start.y, end.x, end.y, batch, color, width);
    }

    // text centred on position, turned by rotation degrees (kept readable), scaled
    public static void drawText(String text, Vector3 position, float rotation, Color color, float scale, Batch batch) {
        if (font == null) {
            font = new BitmapFont();
            // Fractional positions keep small scaled texts from snapping to whole units.
            font.setUseIntegerPositions(false);
        }
        // The angle is normalised to 0–360, then turned by 180 when the text would read upside
        // down: 200 becomes 20, and -30 becomes 330.
        rotation = ((rotation % 360) + 360) % 360;
        if (rotation > 90 && rotation < 270)
            rotation -= 180;
        boolean drawing = batch.isDrawing();
        // Works inside or outside a batch pass and restores whichever state it found.
        if (!drawing)
            batch.begin();
        // The original transform is kept and restored afterwards, so the translation and rotation
        // affect only this text.
        Matrix4 transform = batch.getTransformMatrix().cpy();
        batch.setTransformMatrix(transform.cpy().translate(position.x, position.y, position.z).rotate(Vector3.Z, rotation));
        // The shared font keeps this scale and colour until the next call sets them.
        font.getData().setScale(scale);
        font.setColor(color);
        GlyphLayout layout = new GlyphLayout(font, text);
        // font.draw places the text's top-left at the given point, so offsetting by half the
        // layout centres the text on the origin.
        font.draw(batch, layout, -layout.width / 2, layout.height / 2);
        batch.setTransformMatrix(transform);
        if (!drawing)
            batch.end();
    }

    public static void drawRotatedEdges(Object2D object, Batch batch, int width, Color color) {
        ArrayList<Vector2> vertices = object.getRotatedVertices();
        // Fewer than two vertices give no edge to draw.
        if (vertices.size() < 2)
            return;
        drawShapes(batch, color, renderer -> {
            for (int i = 0; i < vertices.size(); i++)
                renderer.rectLine(vertices.get(i), vertices.get((i + 1) % vertices.size()), width);
        });
    }

    // corners v0 (top left), v1 (bottom left), v2 (bottom right), v3 (top right) of the object, its bounds when it is no rectangle
    private static Vector2[] corners(Object2D object) {
        ArrayList<Vector2> vertices = object.getRotatedVertices();
        // A four-vertex outline is taken in the order the object gives it.
        if (vertices.size() == 4)
            return vertices.toArray(new Vector2[0]);
        if (vertices.isEmpty())
            return null;
        Vector2[] bounds = MathUtilities.getBoundariesPlane(vertices);
        // Builds the four corners in the same order from the bounds' min and max. Min (0,0) and
        // max (2,1) give (0,1), (0,0), (2,0), (2,1).
        return new Vector2[]{new Vector2(bounds[0].x, bounds[1].y), bounds[0], new Vector2(bounds[1].x, bounds[0].y), bounds[1]};
    }

    private static void drawDimension(Vector2 a, Vector2 b, String text, Batch batch) {
        drawCutLine(a, b, batch, Color.DARK_GRAY, 1);
        // The label sits at the segment's middle, turned along it, and drawText keeps it upright.
        drawText(text, new Vector3(a.cpy().add(b).scl(0.5f), 0), b.cpy().sub(a).angleDeg(), Color.BLACK, 1, batch);
    }

    // width and depth (top view) or width and height (wall view) across the object, in mm
    private static void drawInnerDimensions(Object2D object, Batch batch, float second) {
        Vector2[] c = corners(object);
        if (c == null)
            return;
        Vector4 dimension = object.getWorldObject().getRealWorldDimension();
        // Both lines start a quarter of the way in from a side. A real dimension of 0.6 prints as
        // "600".
        drawDimension(c[1].cpy().lerp(c[0], 0.25f), c[2].cpy().lerp(c[3], 0.25f), "" + Math.round(dimension.x * 1000), batch);
        drawDimension(c[1].cpy().lerp(c[2], 0.25f), c[0].cpy().lerp(c[3], 0.25f), "" + Math.round(second * 1000), batch);
    }

    public static void drawQuotations(Object2D object, Batch batch) {
        // Wall view: the second value is the height, the y of the real dimension.
        drawInnerDimensions(object, batch, object.getWorldObject().getRealWorldDimension().y);
    }

    public static void drawQuotationsTopView(Object2D object, Batch batch) {
        // Top view: the second value is the depth, the z of the real dimension.
        drawInnerDimensions(object, batch, object.getWorldObject().getRealWorldDimension().z);
    }

    // from the middle of each side, the free distance to the nearest object or wall straight ahead, in mm
    public static void drawDistanceLines(Object2D object, Batch batch) {
        ArrayList<Vector2> vertices = object.getRotatedVertices();
        if (vertices.size() < 3)
            return;
        Vector2 center = new Vector2();
        for (Vector2 vertex : vertices)
            center.add(vertex);
        // The mean of the vertices serves only to tell which way each side faces out.
        center.scl(1f / vertices.size());
        // The obstacles are the surrounding edges the object computes, plus those wall surfaces
        // that are edges; other wall shapes are skipped.
        List<Edge> obstacles = new ArrayList<>(object.calculateSurroundingEdges());
        for (Shape shape : RoomController.getInstance().getWallsSurfaces()) {
            if (shape instanceof Edge)
                obstacles.add((Edge) shape);
        }
        float scale = RoomController.getInstance().getScaleX();
        for (int i = 0; i < vertices.size(); i++) {
            Edge side = new Edge(vertices.get(i), vertices.get((i + 1) % vertices.size()));
            Vector2 middle = side.getMiddle();
            Vector2 out = side.getNormal();
            // The normal is flipped when it points toward the centre, so the ray leaves through
            // this side.
            if (out.dot(middle.cpy().sub(center)) < 0)
                out.scl(-1);
            // The ray is cut to a segment 10000 units long, so obstacles beyond that are not
            // found.
            Vector2 far = middle.cpy().mulAdd(out, 1e4f);
            Vector2 hit = null;
            Vector2 point = new Vector2();
            for (Edge obstacle : obstacles) {
                // Keeps the nearest crossing and ignores crossings within 0.5 unit of the starting
                // point.
                if (Intersector.intersectSegments(middle, far, obstacle.getV0(), obstacle.getV1(), point)
                        && point.dst(middle) > 0.5f && (hit == null || point.dst(middle) < hit.dst(middle)))
                    hit = point.cpy();
            }
            if (hit != null)
                drawDimension(middle, hit, "" + Math.round(hit.dst(middle) / scale * 1000), batch);
        }
    }

    // the fronts of a kitchen element, one segment per facade along its front side
    public static void drawDoors(Object2D object, Batch batch) {
        Vector2[] c = corners(object);
        // Only kitchen elements have facades; other objects draw nothing.
        if (c == null || !(object.getWorldObject() instanceof KitchenElement))
            return;
        KitchenElement element = object.getWorldObject();
        // Counts the pieces whose type is a facade; each one gets an equal share of the front
        // side.
        long facades = element.getDesignObject().getListPieces().stream().filter(p -> p.getPiecetype().isFacade()).count();
        if (facades == 0)
            return;
        // The offset is 3 units along the left side, top to bottom, which puts the segments just
        // past the front edge.
        Vector2 outward = c[1].cpy().sub(c[0]).nor().scl(3);
        Vector2 step = c[2].cpy().sub(c[1]).scl(1f / facades);
        Vector2 gap = step.cpy().nor();
        for (int i = 0; i < facades; i++) {
            // Each segment loses one gap unit at each end, leaving a 2-unit break between
            // neighbours. A front 60 units wide with 3 facades gives steps of 20 and segments 18
            // long.
            Vector2 start = c[1].cpy().mulAdd(step, i).add(outward).add(gap);
            drawCutLine(start, start.cpy().add(step).sub(gap).sub(gap), batch, Color.DARK_GRAY, 3);
        }
    }

    // the leaf of a door open at right angle and the arc its edge sweeps, hinge at the front left corner
    public static void drawDoorsarc(Object2D object, Batch batch) {
        Vector2[] c = corners(object);
        if (c == null)
            return;
        Vector2 hinge = c[1];
        Vector2 closed = c[2].cpy().sub(hinge);
        // The open leaf points along the left side's direction, past the front, with the front's
        // length, like a door swung 90 degrees on a rectangle.
        Vector2 open = c[1].cpy().sub(c[0]).nor().scl(closed.len());
        float turn = open.angleDeg(closed);
        // angleDeg returns 0 to 360. Above 180 the value becomes negative, so the arc takes the
        // shorter way round: 270 sweeps -90.
        float sweep = turn > 180 ? turn - 360 : turn;
        drawShapes(batch, Color.GRAY, renderer -> {
            renderer.rectLine(hinge, hinge.cpy().add(open), 2);
            Vector2 previous = hinge.cpy().add(closed);
            // Sixteen chords approximate the arc from the closed position to the open leaf.
            for (int i = 1; i <= 16; i++) {
                Vector2 next = hinge.cpy().add(closed.cpy().rotateDeg(sweep * i / 16));
                renderer.rectLine(previous, next, 1);
                previous = next;
            }
        });
    }
}
