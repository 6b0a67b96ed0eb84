package geometry;

import com.badlogic.gdx.math.Vector3;

/**
 * Half line in space from an origin along a direction.
 */
public class Ray3D {

    private final Vector3 origin;
    private final Vector3 direction;

    public Ray3D(Vector3 origin, Vector3 direction) {
        this.origin = origin;
        this.direction = direction;
    }
}
