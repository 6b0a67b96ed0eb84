/*
 * Holds an arrow's line, direction, scale and text, and builds a FlecheSegment from them on first
 * use. Setting the direction or the scale drops the segment, so the next draw rebuilds it from the
 * current values. The text is passed on to the segment. A copy takes a copy of the line, shares
 * the context surface and builds its own segment.
 */
package melrorio.Commun;

import com.badlogic.gdx.graphics.g2d.Batch;

import dressing.mathutils.Surface;

import melrorio.shapes.FlecheSegment;
import melrorio.shapes.Line;

// an arrow drawn on the plan (no context) or on a wall (its surface as context)
public class Fleche {
    private Line line = new Line();
    private int direction = 1;
    private float scale = 1;
    private String text = "";
    private Surface context;
    private FlecheSegment flecheSegment;

    public Line getLine() {
        return line;
    }

    public void setDirection(int direction) {
        this.direction = direction;
        // Dropping the cached segment makes the next getFlecheSegment build one with the new
        // direction.
        flecheSegment = null;
    }

    public void setScale(float scale) {
        this.scale = scale;
        flecheSegment = null;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        // getFlecheSegment builds a segment first when there is none, so the text lands on the
        // segment that gets drawn.
        getFlecheSegment().setText(text);
    }

    public Surface getContext() {
        return context;
    }

    public void setContext(Surface context) {
        this.context = context;
    }

    public FlecheSegment getFlecheSegment() {
        if (flecheSegment == null) {
            flecheSegment = new FlecheSegment(line, direction, scale);
            flecheSegment.setText(text);
        }
        return flecheSegment;
    }

    public Fleche copy() {
        Fleche fleche = new Fleche();
        // The segment is left null, so the copy builds its own from its copied line on first use.
        fleche.line = line.copy();
        fleche.direction = direction;
        fleche.scale = scale;
        fleche.text = text;
        fleche.context = context;
        return fleche;
    }

    public void draw(Batch batch, float parentAlpha) {
        getFlecheSegment().draw(batch, parentAlpha);
    }
}
