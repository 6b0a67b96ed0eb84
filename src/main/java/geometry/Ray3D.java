package geometry;

import com.badlogic.gdx.math.Vector3;

import melrorio.fabs3d.Quad;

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

    /** where the half line meets the plane of the quad (beyond its origin), or null */
    public Vector3 intersect(Quad quad) {
        Vector3 normal = quad.getNormal();
        float denominator = direction.dot(normal);
        if (Math.abs(denominator) < 1e-6f) {
            return null;
        }
        float t = quad.getVertices()[0].cpy().sub(origin).dot(normal) / denominator;
        return t <= 1e-4f ? null : origin.cpy().mulAdd(direction, t);
    }
}
