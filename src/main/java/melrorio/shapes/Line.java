package melrorio.shapes;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;

// the line of a measure or an arrow, in stage coordinates: start, end (or the moving vertex while it is drawn) and the offset of the drawing
public class Line {
    private Vector2 start;
    private Vector2 end;
    private Vector2 tmpVertex;
    private float offset;
    private Color color = Color.BLACK;
    private Color tmpcolor = Color.BLACK;

    public Vector2 getStart() {
        return start;
    }

    public void setStart(Vector2 start) {
        this.start = start == null ? null : start.cpy();
    }

    public Vector2 getEnd() {
        return end;
    }

    public void setEnd(Vector2 end) {
        this.end = end == null ? null : end.cpy();
    }

    public Vector2 getTmpVertex() {
        return tmpVertex;
    }

    public void setTmpVertex(Vector2 tmpVertex) {
        this.tmpVertex = tmpVertex == null ? null : tmpVertex.cpy();
    }

    public float getOffset() {
        return offset;
    }

    public void setOffset(float offset) {
        this.offset = offset;
    }

    public Color getColor() {
        return color;
    }

    public Color getTmpcolor() {
        return tmpcolor;
    }

    public void setTmpcolor(Color tmpcolor) {
        this.tmpcolor = tmpcolor;
    }

    // the drawn end: the end once set, else the moving vertex
    Vector2 getDrawnEnd() {
        return end != null ? end : tmpVertex;
    }

    public Line copy() {
        Line line = new Line();
        line.setStart(start);
        line.setEnd(end);
        line.setTmpVertex(tmpVertex);
        line.offset = offset;
        line.color = color;
        line.tmpcolor = color;
        return line;
    }
}
