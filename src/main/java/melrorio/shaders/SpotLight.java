package melrorio.shaders;

import com.badlogic.gdx.math.Vector3;

/** A light shining from a point into a cone about its direction (cutoff: cosine of the cone's half angle) */
public class SpotLight extends Light {
	private final Vector3 position;
	private Vector3 direction;
	private final float exponent;
	private final float cutoff;

	public SpotLight(Vector3 intensity, Vector3 position, Vector3 direction, float exponent, float cutoff) {
		super(intensity);
		this.position = position;
		this.direction = direction;
		this.exponent = exponent;
		this.cutoff = cutoff;
	}

	public Vector3 getPosition() {
		return position;
	}

	public Vector3 getDirection() {
		return direction;
	}

	public void setDirection(Vector3 direction) {
		this.direction = direction;
	}

	public float getExponent() {
		return exponent;
	}

	public float getCutoff() {
		return cutoff;
	}
}
