package melrorio.Commun;

import com.badlogic.gdx.graphics.g2d.Batch;

import dressing.mathutils.Surface;

import melrorio.scenes.Scene;
import melrorio.shapes.Line;
import melrorio.shapes.LineSegment;

// a dimension line of the plan (no context) or of a wall (its surface as context); scales: stage units per metre along x and y
public class Measure {
    private Line line = new Line();
    private float[] scales = { 1, 1 };
    private Surface context;
    private LineSegment lineSegment;

    public Line getLine() {
        return line;
    }

    // scale: metres per stage unit along x; along y the current screen's stage keeps its own ratio
    public void setScale(float scale) {
        float[] screen = ((AbstractScreen) Scene.game.getScreen()).getController().getScales();
        scales = new float[] { 1 / scale, screen[1] / screen[0] / scale };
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
            lineSegment = new LineSegment(line, scales);
        return lineSegment;
    }

    public Measure copy() {
        Measure measure = new Measure();
        measure.line = line.copy();
        measure.scales = scales;
        measure.context = context;
        return measure;
    }

    public void draw(Batch batch, float parentAlpha) {
        getLineSegment().draw(batch, parentAlpha);
    }
}
