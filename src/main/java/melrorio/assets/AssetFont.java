package melrorio.assets;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

/** The fonts of the scene's texts: libGDX's own font, and a smaller one for labels */
public class AssetFont {
	private static AssetFont instance;
	private final BitmapFont font;
	private final BitmapFont smallFont;

	public static AssetFont getInstance() {
		if (instance == null)
			instance = new AssetFont();
		return instance;
	}

	private AssetFont() {
		font = new BitmapFont();
		smallFont = new BitmapFont();
		smallFont.getData().setScale(0.8f);
	}

	public BitmapFont getFont() {
		return font;
	}

	public BitmapFont getSmallFont() {
		return smallFont;
	}
}
