/*
 * Keeps a wall's plan shape ready for drawing, hit tests and dimension lines. calculateOutline
 * rebuilds the contour, its triangles and the list of sides from the wall's perimeter.
 * geometryChanged must run after any perimeter change: it makes the rotated vertices and edges,
 * which are derived from the sides, follow, and flags the wall for refresh. Hit tests use the
 * triangles, dimensions use the contour, and attachment points use the side edges' ends and
 * middles; the wall draws only while the room plan is the current screen and leaves its stage once
 * it is hidden.
 */
package melrorio.screens.wall;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import dressing.mathutils.Edge;
import dressing.mathutils.MathUtilities;
import dressing.mathutils.Triangle;

import melrorio.assets.DrawingHelper;
import melrorio.object3d.Object2D;
import melrorio.object3d.Wall;
import melrorio.quotation.Quotation;
import melrorio.scenes.Scene;
import melrorio.screens.room.RoomController;
import melrorio.screens.room.RoomScreen;

import geometry.Arc;
import geometry.CompoundShape;
import geometry.EarClipper;
import geometry.Shape;

import java.util.ArrayList;

// a wall on the plan: its perimeter (stage coordinates) thickened outwards by the wall's thickness
public class Wall2D extends Object2D {
    private final Wall wall;
    private final ArrayList<Vector2> outline = new ArrayList<>();
    private final ArrayList<Shape> sides = new ArrayList<>();
    private ArrayList<Triangle> triangles = new ArrayList<>();

    public Wall2D(Wall wall) {
        super(wall);
        this.wall = wall;
        // the perimeter carries the wall's place: the wall itself stands at the origin
        if (wall.getRealWorldPosition() == null)
            wall.setRealWorldPosition(new Vector3());
        // Built once here; later perimeter changes go through geometryChanged.
        calculateOutline();
    }

    // the closed contour of the wall and its triangles; the perimeter's edges and arcs are the sides objects lean against
    private void calculateOutline() {
        outline.clear();
        sides.clear();
        triangles = new ArrayList<>();
        CompoundShape perimeter = wall.getPerimeter();
        // A missing perimeter or fewer than two vertices leaves contour, sides and triangles
        // empty, so hit returns null and draw skips the wall.
        if (perimeter == null || perimeter.getVertices().size() < 2)
            return;
        ArrayList<Vector2> vertices = perimeter.getVertices();
        // The thickness is offset in stage units, with scaleX taken as units per metre: 0.2 m at
        // 100 units per metre gives 20.
        ArrayList<Vector2> outer = MathUtilities.calculateSurfaceContour(vertices, perimeter.isClosed(),
                wall.getThickness() * RoomController.getInstance().getScaleX());
        ArrayList<Vector2> inner = new ArrayList<>();
        // The perimeter reversed and copied, so setting its winding below leaves the wall's own
        // vertices as they are.
        for (int i = vertices.size() - 1; i >= 0; i--)
            inner.add(vertices.get(i).cpy());
        outline.addAll(outer);
        // A closed wall is a ring, clipped as the outer contour with the reversed perimeter as a
        // hole, the two given opposite windings.
        if (perimeter.isClosed()) {
            MathUtilities.setWinding(outer, 1);
            MathUtilities.setWinding(inner, -1);
            triangles = EarClipper.triangulate(outer, inner);
        } else {
            // An open wall is one band: the contour followed by the reversed perimeter closes it
            // into a single polygon, which the outline then holds as well.
            outline.addAll(inner);
            ArrayList<Vector2> border = new ArrayList<>(outline);
            MathUtilities.setWinding(border, 1);
            triangles = EarClipper.triangulate(border, null);
        }
        // Arcs come from the nodes, so curved sides are kept alongside the straight edges.
        sides.addAll(perimeter.getEdges());
        for (Shape node : perimeter.getNodes()) {
            if (node instanceof Arc)
                sides.add(node);
        }
    }

    public void geometryChanged() {
        calculateOutline();
        calculateRotatedVertices();
        calculateEdges();
        // Flags the wall for rebuilding now that its plan shape has changed.
        wall.setRequireRefrech(true);
    }

    public ArrayList<Shape> getSides() {
        return sides;
    }

    public CompoundShape getGeometry() {
        return wall.getPerimeter();
    }

    @Override
    public synchronized void calculateRotatedVertices() {
        rotatedVertices.clear();
        // Only straight edges give vertices; arcs are skipped.
        for (Shape side : sides) {
            if (side instanceof Edge edge) {
                // An edge starting where the last one ended adds only its end point, so a chain of
                // n edges gives n + 1 vertices, and a gap between edges starts a new point.
                if (rotatedVertices.isEmpty() || !rotatedVertices.get(rotatedVertices.size() - 1).epsilonEquals(edge.getV0()))
                    rotatedVertices.add(edge.getV0().cpy());
                rotatedVertices.add(edge.getV1().cpy());
            }
        }
    }

    @Override
    public ArrayList<Edge> calculateEdges() {
        edges.clear();
        for (Shape side : sides) {
            if (side instanceof Edge edge)
                edges.add(edge);
        }
        return edges;
    }

    // corners and middles of the sides
    @Override
    public ArrayList<Vector2> calculateAttachmentPosition() {
        // The rotated vertices are copied, then each edge's middle is added.
        attachementPoints = new ArrayList<>(getRotatedVertices());
        for (Edge edge : calculateEdges())
            attachementPoints.add(edge.getMiddle());
        return attachementPoints;
    }

    @Override
    public void calculateQuotationPoints() {
    }

    // outer dimension lines, one per side of the contour, in mm
    @Override
    public ArrayList<Quotation> getQuotations() {
        quotations = new ArrayList<>();
        for (int i = 0; i < outline.size(); i++) {
            // The modulo joins the last contour point back to the first.
            Edge edge = new Edge(outline.get(i), outline.get((i + 1) % outline.size()));
            // Stage length over scaleX, times 1000, gives mm: 150 units at 100 units per metre
            // shows 1500.
            quotations.add(new Quotation(edge, "" + Math.round(edge.getLength() / RoomController.getInstance().getScaleX() * 1000)));
        }
        return quotations;
    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {
        if ((touchable && getTouchable() != Touchable.enabled) || !isVisible())
            return null;
        // The triangles are in stage coordinates, so the local point is converted first.
        Vector2 point = localToStageCoordinates(new Vector2(x, y));
        for (Triangle triangle : triangles) {
            if (triangle.contains(point))
                return this;
        }
        return null;
    }

    // the wall is drawn on the plan only
    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (wall.isHidden()) {
            // A hidden wall takes itself off its stage on the next draw.
            remove();
            return;
        }
        if (Scene.game.getScreen() != RoomScreen.getInstance() || outline.isEmpty())
            return;
        // The sprite batch is ended around the shape renderer and begun again after, so the two
        // are not drawing at the same time.
        batch.end();
        ShapeRenderer renderer = DrawingHelper.getDebugRenderer();
        // Sharing the batch's projection lines the shapes up with the stage.
        renderer.setProjectionMatrix(batch.getProjectionMatrix());
        renderer.begin(ShapeRenderer.ShapeType.Filled);
        renderer.setColor(wall.isSelected() ? Color.SALMON : Color.GRAY);
        for (Triangle triangle : triangles)
            renderer.triangle(triangle.getV0().x, triangle.getV0().y, triangle.getV1().x, triangle.getV1().y,
                    triangle.getV2().x, triangle.getV2().y);
        // The outer contour is outlined in black, then the perimeter's edges.
        renderer.setColor(Color.BLACK);
        for (int i = 0; i < outline.size(); i++)
            renderer.rectLine(outline.get(i), outline.get((i + 1) % outline.size()), 2);
        for (Edge edge : calculateEdges())
            renderer.rectLine(edge.getV0(), edge.getV1(), 2);
        renderer.end();
        batch.begin();
    }
}
