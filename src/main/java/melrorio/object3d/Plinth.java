package melrorio.object3d;

import com.badlogic.gdx.scenes.scene2d.Actor;

/** The 2D actor of a plinth */
public class Plinth extends Actor {
	private final PlinthObject plinthObject;

	public Plinth(PlinthObject plinthObject) {
		this.plinthObject = plinthObject;
	}

	public PlinthObject getPlinthObject() {
		return plinthObject;
	}
}
