package melrorio.screens.ObjectEditor;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.FocusListener;

import dressing.events.EventDriver;

import melrorio.assets.AssetsTextures;
import melrorio.object3d.Object3D;
import melrorio.scenes.SceneEvent;

/** The menu of an object right-clicked in the editor: remove it; Escape or a click elsewhere closes it */
public class Object3DRightClickMenu extends Table {
	private static Object3DRightClickMenu instance;
	private Object3D subject;

	public static Object3DRightClickMenu getInstance() {
		if (instance == null)
			instance = new Object3DRightClickMenu();
		return instance;
	}

	private Object3DRightClickMenu() {
		super(AssetsTextures.getInstance().getSkin());
		TextButton remove = new TextButton("Supprimer", getSkin());
		remove.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				remove();
				EventDriver.getDriver().deliverEvent(SceneEvent.REMOVE_OBJECT_REQUEST, subject);
			}
		});
		add(remove).growX();
		addListener(new InputListener() {
			@Override
			public boolean keyDown(InputEvent event, int keycode) {
				if (keycode == Input.Keys.ESCAPE)
					remove();
				return true;
			}
		});
		addListener(new FocusListener() {
			@Override
			public void keyboardFocusChanged(FocusEvent event, Actor actor, boolean focused) {
				if (!focused && actor == Object3DRightClickMenu.this)
					remove();
			}
		});
		pack();
	}

	public void setSubject(Object3D subject) {
		this.subject = subject;
	}

	public void makeKeyBoardFocus() {
		getStage().setKeyboardFocus(this);
	}
}
