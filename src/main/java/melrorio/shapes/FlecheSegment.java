package melrorio.shapes;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;

import dressing.mathutils.MathUtilities;

import melrorio.assets.DrawingHelper;

// stage actor of an arrow: its line with a head at the end (direction 1), at the start (-1) or at both (0)
public class FlecheSegment extends Actor {
    private final Line line;
    private final int direction;
    private final float scale;
    private String text = "";

    public FlecheSegment(Line line, int direction, float scale) {
        this.line = line;
        this.direction = direction;
        this.scale = scale;
    }

    public Line getLine() {
        return line;
    }

    // stage units per metre
    public float getScale() {
        return 1 / scale;
    }

    public Vector2 getEnd() {
        return line.getDrawnEnd();
    }

    public void setText(String text) {
        this.text = text;
    }

    // whether the point is beside the arrow, between its two ends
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
        DrawingHelper.drawCutLine(start, end, batch, line.getTmpcolor(), 2);
        if (direction >= 0)
            drawHead(end, start, batch);
        if (direction <= 0)
            drawHead(start, end, batch);
        // the text at the tail, as far from the line as the offset
        Vector2 place = start.cpy().add(start.cpy().sub(end).nor().scl(8)).add(end.cpy().sub(start).nor().rotate90(1).scl(line.getOffset()));
        DrawingHelper.drawText(text, new Vector3(place, 0), 0, line.getTmpcolor(), 1, batch);
    }

    private void drawHead(Vector2 tip, Vector2 from, Batch batch) {
        Vector2 back = from.cpy().sub(tip).nor().scl(12);
        DrawingHelper.drawCutLine(tip, tip.cpy().add(back.cpy().rotateDeg(25)), batch, line.getTmpcolor(), 2);
        DrawingHelper.drawCutLine(tip, tip.cpy().add(back.cpy().rotateDeg(-25)), batch, line.getTmpcolor(), 2);
    }
}
