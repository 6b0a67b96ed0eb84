package melrorio.shapes;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

import melrorio.assets.DrawingHelper;

// stage actor of an arrow: its line with a head at the end (direction 1), at the start (-1) or at both (0)
public class FlecheSegment extends Actor {
    private final Line line;
    private final int direction;

    public FlecheSegment(Line line, int direction) {
        this.line = line;
        this.direction = direction;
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
    }

    private void drawHead(Vector2 tip, Vector2 from, Batch batch) {
        Vector2 back = from.cpy().sub(tip).nor().scl(12);
        DrawingHelper.drawCutLine(tip, tip.cpy().add(back.cpy().rotateDeg(25)), batch, line.getTmpcolor(), 2);
        DrawingHelper.drawCutLine(tip, tip.cpy().add(back.cpy().rotateDeg(-25)), batch, line.getTmpcolor(), 2);
    }
}
