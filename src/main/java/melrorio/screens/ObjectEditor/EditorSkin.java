/*
 * Hands out image button styles by icon name, each built on its first request from a classpath
 * texture and cached in one lazily made shared instance, so later requests for the same name get
 * the same style and texture.
 */
package melrorio.screens.ObjectEditor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton.ImageButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.HashMap;

/** The button images of the editors, by name: icons/{name}-24.png on the classpath */
public class EditorSkin {
	private static EditorSkin skin;
	private final HashMap<String, ImageButtonStyle> styles = new HashMap<>();

	public static EditorSkin getSkin() {
		if (skin == null)
			skin = new EditorSkin();
		return skin;
	}

	public ImageButtonStyle getImageBtnStyle(String name) {
		return styles.computeIfAbsent(name, key -> {
			ImageButtonStyle style = new ImageButtonStyle();
			style.imageUp = new TextureRegionDrawable(new Texture(Gdx.files.classpath("icons/" + key + "-24.png")));
			return style;
		});
	}
}
