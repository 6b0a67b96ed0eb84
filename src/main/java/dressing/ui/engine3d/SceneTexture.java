/*
 * Holds an image path and a category, and creates the libGDX texture on the first call to
 * getTexture(). The texture uses repeat wrapping and mipmaps, so it can tile over large surfaces.
 * getTextureRegion() wraps the texture in a cached region. setTexture() swaps the texture and
 * drops the cached region, so the next getTextureRegion() wraps the new one.
 */
package dressing.ui.engine3d;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/** An image file of the workspace used as a texture of the scene, loaded on first use (on the GL thread). */
public class SceneTexture {

	public enum CATEGORY {
		VIEW("Vue"), WALL("Mur"), ELEMENT("Element"), FLOOR("Sol"), KNOBS("Poignées"), MARBLE("Marbre");

		private final String displayName;

		CATEGORY(String displayName) {
			this.displayName = displayName;
		}

		public String getDisplayName() {
			return displayName;
		}
	}

	private String path;
	private CATEGORY category;
	private Texture texture;
	private TextureRegion textureRegion;

	/** read back from scene.xml */
	public SceneTexture() {
	}

	public SceneTexture(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}

	public CATEGORY getCategory() {
		return category;
	}

	public void setCategory(CATEGORY category) {
		this.category = category;
	}

	public Texture getTexture() {
		if (texture == null) {
			// Gdx.files.absolute means the path must be absolute. The true argument generates
			// mipmaps, which the MipMapLinearNearest minifying filter below relies on.
			texture = new Texture(Gdx.files.absolute(path), true);
			texture.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);
			texture.setFilter(Texture.TextureFilter.MipMapLinearNearest, Texture.TextureFilter.Linear);
		}
		return texture;
	}

	public void setTexture(Texture texture) {
		this.texture = texture;
		// Clearing the region makes getTextureRegion() rebuild it from the new texture instead of
		// returning a region of the old one.
		textureRegion = null;
	}

	public TextureRegion getTextureRegion() {
		if (textureRegion == null) {
			textureRegion = new TextureRegion(getTexture());
		}
		return textureRegion;
	}
}
