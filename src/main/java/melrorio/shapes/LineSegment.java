package melrorio.shapes;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;

import dressing.mathutils.MathUtilities;

import melrorio.assets.DrawingHelper;

// stage actor of a dimension line: extension lines, the line shifted by the offset, ticks and the length in mm
public class LineSegment extends Actor {
    private final Line line;
    private final float scale;

    public LineSegment(Line line, float scale) {
        this.line = line;
        this.scale = scale;
    }

    public Line getLine() {
        return line;
    }

    // stage units per metre, along x and y
    public float[] getScale() {
        return new float[] { 1 / scale, 1 / scale };
    }

    public Vector2 getEnd() {
        return line.getDrawnEnd();
    }

    // the ends of the drawn dimension line, shifted from the measured points by the offset
    public Vector2 getStartImage() {
        return line.getStart() == null || getEnd() == null ? null : line.getStart().cpy().add(getShift());
    }

    public Vector2 getEndImage() {
        return line.getStart() == null || getEnd() == null ? null : getEnd().cpy().add(getShift());
    }

    private Vector2 getShift() {
        return getDirector().rotate90(1).scl(line.getOffset());
    }

    public Vector2 getDirector() {
        return getEnd().cpy().sub(line.getStart()).nor();
    }

    // in stage units
    public float getLength() {
        return line.getStart().dst(getEnd());
    }

    // whether the point is beside the segment, between its two ends
    public boolean contains(Vector2 point) {
        Vector2 start = line.getStart(), end = getEnd();
        return start != null && end != null && MathUtilities.iscontains(point.x, point.y, start.x, start.y, end.x, end.y);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Vector2 start = line.getStart();
        Vector2 end = line.getDrawnEnd();
        if (start == null || end == null || start.epsilonEquals(end))
            return;
        Color color = line.getTmpcolor();
        Vector2 startImage = getStartImage();
        Vector2 endImage = getEndImage();
        Vector2 tick = end.cpy().sub(start).nor().rotate90(1).add(end.cpy().sub(start).nor()).scl(5);
        DrawingHelper.drawCutLine(start, startImage, batch, color, 1);
        DrawingHelper.drawCutLine(end, endImage, batch, color, 1);
        DrawingHelper.drawCutLine(startImage, endImage, batch, color, 2);
        DrawingHelper.drawCutLine(startImage.cpy().sub(tick), startImage.cpy().add(tick), batch, color, 2);
        DrawingHelper.drawCutLine(endImage.cpy().sub(tick), endImage.cpy().add(tick), batch, color, 2);
        Vector2 middle = startImage.cpy().add(endImage).scl(0.5f).add(end.cpy().sub(start).nor().rotate90(1).scl(10));
        DrawingHelper.drawText(Math.round(start.dst(end) * scale * 1000) + "", new Vector3(middle, 0),
                end.cpy().sub(start).angleDeg(), color, 1, batch);
    }
}
