package melrorio.object3d;

import com.badlogic.gdx.graphics.g3d.Model;

/** A libGDX 3D model and what is known of it (info may be null) */
public class ObjectModel {
	private final Model model;
	private final ModelInfo info;

	public ObjectModel(Model model, ModelInfo info) {
		this.model = model;
		this.info = info;
	}

	public Model getModel() {
		return model;
	}

	public ModelInfo getInfo() {
		return info;
	}
}
