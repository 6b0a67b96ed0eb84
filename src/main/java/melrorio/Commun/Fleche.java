package melrorio.Commun;

import com.badlogic.gdx.graphics.g2d.Batch;

import dressing.mathutils.Surface;

import melrorio.shapes.FlecheSegment;
import melrorio.shapes.Line;

// an arrow drawn on the plan (no context) or on a wall (its surface as context)
public class Fleche {
    private Line line = new Line();
    private int direction = 1;
    private Surface context;
    private FlecheSegment flecheSegment;

    public Line getLine() {
        return line;
    }

    public void setDirection(int direction) {
        this.direction = direction;
        flecheSegment = null;
    }

    public Surface getContext() {
        return context;
    }

    public void setContext(Surface context) {
        this.context = context;
    }

    public FlecheSegment getFlecheSegment() {
        if (flecheSegment == null)
            flecheSegment = new FlecheSegment(line, direction);
        return flecheSegment;
    }

    public Fleche copy() {
        Fleche fleche = new Fleche();
        fleche.line = line.copy();
        fleche.direction = direction;
        fleche.context = context;
        return fleche;
    }

    public void draw(Batch batch, float parentAlpha) {
        getFlecheSegment().draw(batch, parentAlpha);
    }
}
