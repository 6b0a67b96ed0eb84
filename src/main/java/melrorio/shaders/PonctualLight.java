package melrorio.shaders;

import com.badlogic.gdx.math.Vector3;

/** A light shining from a point in all directions */
public class PonctualLight extends Light {
	private final Vector3 position;

	public PonctualLight(Vector3 intensity, Vector3 position) {
		super(intensity);
		this.position = position;
	}

	public Vector3 getPosition() {
		return position;
	}
}
