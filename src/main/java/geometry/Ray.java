package geometry;

import com.badlogic.gdx.math.Vector2;

import dressing.mathutils.Edge;

/**
 * Half line from an origin along a direction.
 */
public class Ray {

    private final Vector2 origin;
    private final Vector2 direction;

    public Ray(Vector2 origin, Vector2 direction) {
        this.origin = origin;
        this.direction = direction;
    }

    // the edge from the origin to one unit along the direction
    public Edge getUnitaryEdge() {
        return new Edge(origin.cpy(), origin.cpy().add(direction.cpy().nor()));
    }
}
