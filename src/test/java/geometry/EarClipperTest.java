/*
 * Checks ear-clipping triangulation by the triangles' total area and by keeping every centroid out
 * of the notch or hole.
 */
package geometry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.badlogic.gdx.math.Vector2;

import dressing.mathutils.Triangle;

import java.util.ArrayList;

import org.junit.jupiter.api.Test;

class EarClipperTest {

    static ArrayList<Vector2> points(float... xy) {
        ArrayList<Vector2> points = new ArrayList<>();
        // Consumes the floats two at a time as x, y pairs.
        for (int i = 0; i < xy.length; i += 2) points.add(new Vector2(xy[i], xy[i + 1]));
        return points;
    }

    static float area(ArrayList<Triangle> triangles) {
        float area = 0;
        // The cross product of two edges from V0 is twice the signed area; abs makes the vertex
        // order irrelevant, and cpy leaves the triangle's vertices unchanged.
        for (Triangle t : triangles) area += Math.abs(t.getV1().cpy().sub(t.getV0()).crs(t.getV2().cpy().sub(t.getV0()))) / 2;
        return area;
    }

    static Vector2 centroid(Triangle t) {
        return t.getV0().cpy().add(t.getV1()).add(t.getV2()).scl(1 / 3f);
    }

    @Test
    void triangulatesConcavePolygon() {
        // An L shape: a 4 by 1 bar plus a 1 by 2 upright gives area 6, and six vertices give 6 - 2
        // = 4 triangles.
        ArrayList<Triangle> triangles = EarClipper.triangulate(points(0, 0, 4, 0, 4, 1, 1, 1, 1, 3, 0, 3));
        assertEquals(4, triangles.size());
        assertEquals(6, area(triangles), 1e-4);
        for (Triangle t : triangles) {
            Vector2 c = centroid(t);
            // Any centroid with x and y both above 1 lies in the empty corner outside the L.
            assertFalse(c.x > 1 && c.y > 1, "triangle in the notch: " + t);
        }
    }

    @Test
    void triangulatesAroundHole() {
        // The second list is a hole, given in the opposite turning direction; 10x10 minus the 4x4
        // hole leaves 84.
        ArrayList<Triangle> triangles = EarClipper.triangulate(points(0, 0, 10, 0, 10, 10, 0, 10), points(3, 3, 3, 7, 7, 7, 7, 3));
        assertEquals(100 - 16, area(triangles), 1e-3);
        for (Triangle t : triangles) {
            Vector2 c = centroid(t);
            // A triangle whose centroid falls strictly inside the square from 3 to 7 would be
            // covering the hole.
            assertFalse(c.x > 3 && c.x < 7 && c.y > 3 && c.y < 7, "triangle in the hole: " + t);
        }
    }
}
