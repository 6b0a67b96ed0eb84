package geometry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.badlogic.gdx.math.Vector2;

import java.util.List;

import org.junit.jupiter.api.Test;

class PolygonTest {

    final Vector2 a = new Vector2(0, 0), b = new Vector2(4, 0), c = new Vector2(4, 2), d = new Vector2(0, 2);

    @Test
    void edgesCentreAndWinding() {
        Polygon polygon = new Polygon(a, b, c, d);
        assertEquals(3, polygon.getEdges().size());
        assertSame(c, polygon.getEdges().get(1).getV1());
        assertEquals(new Vector2(2, 1), polygon.getCenter());
        assertEquals(1, polygon.getWinding());
        polygon.setWinding(-1);
        assertEquals(List.of(d, c, b, a), polygon.getVertices());
        assertEquals(-1, polygon.getWinding());
    }

    @Test
    void splitsAfterTheEdgeStart() {
        Polygon polygon = new Polygon(a, b, c, d);
        Polygon[] parts = polygon.split(polygon.getEdges().get(1));
        assertEquals(List.of(a, b), parts[0].getVertices());
        assertEquals(List.of(c, d), parts[1].getVertices());
    }
}
