package melrorio.scenes;

import melrorio.Commun.Preferences;
import melrorio.shaders.PbrMaterial;

/** Defaults of a kitchen's scene: the walls' height, thickness (m) and material */
public class ScenePreferences implements Cloneable {
	private float wallHeight = Preferences.WALL_HEIGHT;
	private float wallThickness = Preferences.WALL_WIDTH;
	private PbrMaterial wallMtl = new PbrMaterial("Mur");

	public float getWallHeight() {
		return wallHeight;
	}

	public float getWallThickness() {
		return wallThickness;
	}

	public PbrMaterial getWallMtl() {
		return wallMtl;
	}

	@Override
	public ScenePreferences clone() {
		try {
			ScenePreferences copy = (ScenePreferences) super.clone();
			copy.wallMtl = wallMtl.cpy();
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
}
