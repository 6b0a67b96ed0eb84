package melrorio.screens.ObjectEditor;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g3d.ModelBatch;

/** A tool of the editors: it takes the input and draws what it is doing, in 3D or on the screen */
public interface DrawableInputProcessor extends InputProcessor {

	default void draw(ModelBatch batch) {
	}

	default void draw(Batch batch) {
	}
}
