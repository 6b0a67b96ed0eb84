/*
 * Sets the contract for the plane figures of the geometry package: each figure gives its vertices.
 * The default methods derive the last vertex, the winding and hit selection from those vertices.
 */
package geometry;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;

import dressing.mathutils.MathUtilities;

import java.util.ArrayList;

/**
 * A plane figure made of vertices: polygon, edge or arc.
 */
public interface Shape {

    ArrayList<Vector2> getVertices();

    default Vector2 getlastVertex() {
        ArrayList<Vector2> vertices = getVertices();
        // Returns null for a figure without vertices.
        return vertices.isEmpty() ? null : vertices.get(vertices.size() - 1);
    }

    default int getWinding() {
        return MathUtilities.getWinding(getVertices().toArray(new Vector2[0]));
    }

    void setWinding(int winding);

    void draw(ShapeRenderer shapeRenderer, Color color);

    void scale(Vector2 scale);

    Shape cpy();

    float distanceTo(Vector2 position);

    Vector2 projectPoint(Vector2 point);

    default Object select(Vector2 position) {
        // Selects the figure when the position lies under 10 units from it, in the same units
        // distanceTo uses.
        return distanceTo(position) < 10 ? this : null;
    }
}
