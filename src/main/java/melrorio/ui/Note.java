package melrorio.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;

import dressing.mathutils.Surface;

import melrorio.assets.DrawingHelper;

// a text written on the plan (no context) or on a wall (its surface as context), at the actor's position
public class Note extends Actor {
    private final String text;
    private final Surface context;

    public Note(String text, Surface context) {
        this.text = text;
        this.context = context;
    }

    public Surface getContext() {
        return context;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        DrawingHelper.drawText(text, new Vector3(getX(), getY(), 0), getRotation(), Color.BLACK, 1, batch);
    }
}
