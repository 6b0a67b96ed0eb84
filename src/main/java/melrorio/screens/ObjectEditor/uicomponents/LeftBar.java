/*
 * A top-aligned column of tool buttons that starts with the layout tools. setForLayout and
 * setForModeling each clear the column before adding their buttons, so switching between the two
 * does not stack one set of tools on the other.
 */
package melrorio.screens.ObjectEditor.uicomponents;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

import melrorio.assets.AssetsTextures;
import melrorio.scenes.SceneEvent;

/** The tools of the current mode */
public class LeftBar extends Table {

	public LeftBar() {
		super(AssetsTextures.getInstance().getSkin());
		top();
		setForLayout();
	}

	public void setForLayout() {
		clearChildren();
		add(EventButton.create("Sélection", SceneEvent.SELECT_OBJECT, null)).growX().pad(4).row();
		add(EventButton.create("Déplacer", SceneEvent.MOVE_BTN_PRESSED, null)).growX().pad(4).row();
	}

	public void setForModeling() {
		clearChildren();
		add(EventButton.create("Boîte", SceneEvent.BUILD_CUBE, null)).growX().pad(4).row();
	}
}
