/*
 * A one-cell table on the shared skin whose label fills the bar's width; callers change its text
 * through getNameLabel.
 */
package melrorio.screens.ObjectEditor.uicomponents;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import melrorio.assets.AssetsTextures;

/** The editor's messages: the point under the mouse */
public class BottomBar extends Table {
	private final Label nameLabel;

	public BottomBar() {
		super(AssetsTextures.getInstance().getSkin());
		nameLabel = new Label("", getSkin());
		add(nameLabel).growX().pad(4);
	}

	public Label getNameLabel() {
		return nameLabel;
	}
}
