package melrorio.screens.ObjectEditor;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.FocusListener;

import dressing.events.EventDriver;

import melrorio.assets.AssetsTextures;
import melrorio.object3d.Object3D;
import melrorio.scenes.SceneEvent;
import melrorio.ui.ActionItem;
import melrorio.ui.ObjectMenuList;

import java.util.ArrayList;
import java.util.List;

/** The menu of an object right-clicked in the editor: remove it; Escape or a click elsewhere closes it */
public class Object3DRightClickMenu extends ObjectMenuList {
	/**
	 * One shared menu. Its constructor is private, so getInstance is the only way to get it;
	 * getInstance does no locking.
	 */
	private static Object3DRightClickMenu instance;
	private Object3D subject;

	public static Object3DRightClickMenu getInstance() {
		if (instance == null)
			instance = new Object3DRightClickMenu();
		return instance;
	}

	private Object3DRightClickMenu() {
		// The action reads instance.subject when it runs, not when it is built, so it acts on the
		// latest setSubject.
		super(null, AssetsTextures.getInstance().getSkin(), "default", new ArrayList<>(List.of(new ActionItem("Supprimer", null,
				() -> EventDriver.getDriver().deliverEvent(SceneEvent.REMOVE_OBJECT_REQUEST, instance.subject), true, null))));
		addListener(new FocusListener() {
			@Override
			public void keyboardFocusChanged(FocusEvent event, Actor actor, boolean focused) {
				if (!focused && actor == Object3DRightClickMenu.this)
					remove();
			}
		});
	}

	public void setSubject(Object3D subject) {
		this.subject = subject;
	}

	/**
	 * The menu must already be on a stage, or getStage returns null; focus elsewhere then closes
	 * it through the listener above.
	 */
	public void makeKeyBoardFocus() {
		getStage().setKeyboardFocus(this);
	}
}
