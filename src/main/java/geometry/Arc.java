/*
 * A circle with a centre and a radius that can be drawn, scaled, copied, measured against and
 * projected onto. Its vertices form a 36-sided polygon whose direction follows the winding. The
 * centre vector is kept as given, so scale moves the caller's vector too, while cpy gives the copy
 * its own centre.
 */
package geometry;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;

/**
 * Circle given by its centre and radius; its vertices approximate it.
 */
public class Arc implements Shape {

    private static final int SEGMENTS = 36;

    private final Vector2 center;
    private float radius;
    /**
     * Only the sign of the winding counts: it is stored as 1 or -1 and reverses the order of the
     * vertices.
     */
    private int winding = 1;

    public Arc(Vector2 center, float radius) {
        this.center = center;
        this.radius = radius;
    }

    public Vector2 getCenter() {
        return center;
    }

    @Override
    public ArrayList<Vector2> getVertices() {
        ArrayList<Vector2> vertices = new ArrayList<>();
        for (int i = 0; i < SEGMENTS; i++) {
            // Vertex i lies at an angle of winding × i × 10°. With radius 1 at the origin, i = 9
            // gives (0, 1) for winding 1 and (0, -1) for -1.
            vertices.add(new Vector2(radius, 0).rotateRad(winding * i * MathUtils.PI2 / SEGMENTS).add(center));
        }
        return vertices;
    }

    @Override
    public void setWinding(int winding) {
        this.winding = winding < 0 ? -1 : 1;
    }

    public void drawCircle(ShapeRenderer shapeRenderer) {
        shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
        shapeRenderer.circle(center.x, center.y, radius);
        shapeRenderer.end();
    }

    @Override
    public void draw(ShapeRenderer shapeRenderer, Color color) {
        shapeRenderer.setColor(color);
        drawCircle(shapeRenderer);
    }

    @Override
    public void scale(Vector2 scale) {
        center.scl(scale);
        // Only the x factor reaches the radius, so the shape stays a circle under an uneven scale.
        radius *= scale.x;
    }

    @Override
    public Shape cpy() {
        Arc clone = new Arc(center.cpy(), radius);
        clone.setWinding(winding);
        return clone;
    }

    @Override
    public float distanceTo(Vector2 position) {
        // This is the distance to the circle's line, not to its disc: a point at the centre is one
        // radius away.
        return Math.abs(position.dst(center) - radius);
    }

    @Override
    public Vector2 projectPoint(Vector2 point) {
        // A point at the centre has a zero direction, which stays zero when normalised, so the
        // centre itself is returned.
        return point.cpy().sub(center).nor().scl(radius).add(center);
    }
}
