/*
 * A row of two buttons publishing LAYOUT_BTN_PRESSED and MODELING_BTN_PRESSED for whatever
 * switches the editor's mode.
 */
package melrorio.screens.ObjectEditor.uicomponents;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

import melrorio.assets.AssetsTextures;
import melrorio.scenes.SceneEvent;

/** The editor's modes: layout (select, move) or modeling (build) */
public class TopBar extends Table {

	public TopBar() {
		super(AssetsTextures.getInstance().getSkin());
		add(EventButton.create("Disposition", SceneEvent.LAYOUT_BTN_PRESSED, null)).pad(4);
		add(EventButton.create("Modélisation", SceneEvent.MODELING_BTN_PRESSED, null)).pad(4);
	}
}
