/*
 * Builds skinned text buttons whose click hands a fixed event and data object to the event driver.
 * The pair is captured when the button is built, so every click on a given button delivers the
 * same event and data.
 */
package melrorio.screens.ObjectEditor.uicomponents;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import dressing.events.EventDriver;

import melrorio.assets.AssetsTextures;
import melrorio.scenes.SceneEvent;

/** A button of the editor's bars: a click publishes its event */
class EventButton {

	static TextButton create(String text, SceneEvent event, Object data) {
		TextButton button = new TextButton(text, AssetsTextures.getInstance().getSkin());
		button.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent inputEvent, float x, float y) {
				EventDriver.getDriver().deliverEvent(event, data);
			}
		});
		return button;
	}
}
