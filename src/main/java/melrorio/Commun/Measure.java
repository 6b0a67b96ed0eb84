/*
 * Holds a dimension line's geometry and scale, and builds its LineSegment on first use. The
 * segment is dropped whenever the scale changes. A copy takes a copy of the line, shares the
 * context and builds its own segment later.
 */
package melrorio.Commun;

import com.badlogic.gdx.graphics.g2d.Batch;

import dressing.mathutils.Surface;

import melrorio.shapes.Line;
import melrorio.shapes.LineSegment;

// a dimension line of the plan (no context) or of a wall (its surface as context); scale: metres per stage unit
public class Measure {
    private Line line = new Line();
    private float scale = 1;
    private Surface context;
    private LineSegment lineSegment;

    public Line getLine() {
        return line;
    }

    public void setScale(float scale) {
        this.scale = scale;
        // The next getLineSegment rebuilds the segment with this scale.
        lineSegment = null;
    }

    public Surface getContext() {
        return context;
    }

    public void setContext(Surface context) {
        this.context = context;
    }

    public LineSegment getLineSegment() {
        if (lineSegment == null)
            lineSegment = new LineSegment(line, scale);
        return lineSegment;
    }

    public Measure copy() {
        Measure measure = new Measure();
        // The copy starts without a segment and builds one from its copied line.
        measure.line = line.copy();
        measure.scale = scale;
        measure.context = context;
        return measure;
    }

    public void draw(Batch batch, float parentAlpha) {
        getLineSegment().draw(batch, parentAlpha);
    }
}
