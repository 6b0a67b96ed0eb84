package melrorio.shaders;

import com.badlogic.gdx.math.Vector3;

/** A light of the scene shaders: its intensity per colour channel */
public class Light {
	protected Vector3 intensity;

	public Light(Vector3 intensity) {
		this.intensity = intensity;
	}

	public Vector3 getIntensity() {
		return intensity;
	}

	public void setIntensity(Vector3 intensity) {
		this.intensity = intensity;
	}
}
