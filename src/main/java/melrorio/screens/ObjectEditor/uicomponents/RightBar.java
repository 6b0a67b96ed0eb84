/*
 * A top-aligned column with one button per camera side, each publishing SIDE_PROJECTION with its
 * side as data.
 */
package melrorio.screens.ObjectEditor.uicomponents;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

import melrorio.assets.AssetsTextures;
import melrorio.scenes.SceneEvent;
import melrorio.screens.ObjectEditor.TargetCamera;

/** The side views of the camera */
public class RightBar extends Table {

	public RightBar() {
		super(AssetsTextures.getInstance().getSkin());
		top();
		// Labels are picked by ordinal, so this array must match the order and count of
		// TargetCamera.SIDE's values.
		String[] names = { "Face", "Dos", "Dessus", "Dessous", "Gauche", "Droite" };
		for (TargetCamera.SIDE side : TargetCamera.SIDE.values())
			add(EventButton.create(names[side.ordinal()], SceneEvent.SIDE_PROJECTION, side)).growX().pad(4).row();
	}
}
