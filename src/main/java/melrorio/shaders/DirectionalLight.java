package melrorio.shaders;

import com.badlogic.gdx.math.Vector3;

/** A light from far away, shining along its direction */
public class DirectionalLight extends Light {
	private final Vector3 direction;

	public DirectionalLight(Vector3 intensity, Vector3 direction) {
		super(intensity);
		this.direction = direction.nor();
	}

	public Vector3 getDirection() {
		return direction;
	}
}
