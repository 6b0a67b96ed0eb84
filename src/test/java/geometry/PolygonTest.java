/*
 * Checks a Polygon's edges, centre, winding, split at an edge, and independent copies.
 */
package geometry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.math.Vector2;

import java.util.List;

import org.junit.jupiter.api.Test;

class PolygonTest {

    /**
     * A 4 by 2 rectangle listed counterclockwise; JUnit builds a new instance per test, so each
     * test gets fresh vectors.
     */
    final Vector2 a = new Vector2(0, 0), b = new Vector2(4, 0), c = new Vector2(4, 2), d = new Vector2(0, 2);

    @Test
    void edgesCentreAndWinding() {
        Polygon polygon = new Polygon(a, b, c, d);
        // Four vertices give three edges, so the polygon is open unless set closed.
        assertEquals(3, polygon.getEdges().size());
        // Edge 1 runs from b to c, and its end is the same Vector2 object as c.
        assertSame(c, polygon.getEdges().get(1).getV1());
        // (2, 1) is both the mean of the vertices and the middle of the 4 by 2 box.
        assertEquals(new Vector2(2, 1), polygon.getCenter());
        assertEquals(1, polygon.getWinding());
        // Setting the opposite winding reverses the vertex order.
        polygon.setWinding(-1);
        assertEquals(List.of(d, c, b, a), polygon.getVertices());
        assertEquals(-1, polygon.getWinding());
    }

    @Test
    void splitsAfterTheEdgeStart() {
        Polygon polygon = new Polygon(a, b, c, d);
        // Splitting at edge 1 (b to c) drops that edge, giving a to b and c to d.
        Polygon[] parts = polygon.split(polygon.getEdges().get(1));
        assertEquals(List.of(a, b), parts[0].getVertices());
        assertEquals(List.of(c, d), parts[1].getVertices());
    }

    @Test
    void aCopyIsScaledAloneAndKeepsClosureAndWinding() {
        Polygon polygon = new Polygon(a, b, c, d);
        polygon.setClosed(true);
        Polygon copy = (Polygon) polygon.cpy();
        copy.scale(new Vector2(2, 2));
        // The original b still holds (4, 0), so the scaled copy has its own vertices.
        assertEquals(new Vector2(4, 0), b);
        assertEquals(new Vector2(8, 0), copy.getVertices().get(1));
        assertTrue(copy.isClosed());

        Arc arc = new Arc(new Vector2(1, 1), 2);
        arc.setWinding(-1);
        // An arc's winding also survives cpy.
        assertEquals(-1, arc.cpy().getWinding());
    }
}
