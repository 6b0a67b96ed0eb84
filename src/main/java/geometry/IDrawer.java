package geometry;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;

/**
 * Interactive builder of a shape of type T.
 */
public interface IDrawer<T> {

    void begin(boolean closed);

    void edit(T shape);

    T end();

    void clear();

    void draw(Matrix4 projection);

    ArrayList<Vector2> getVertices();
}
