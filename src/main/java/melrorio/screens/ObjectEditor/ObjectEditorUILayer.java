/*
 * Builds the editor's on-screen layout and reacts to scene events. It places a top bar, left and
 * right side bars and a bottom bar in a table. Each subscribed event topic is sent to one action:
 * set the bottom label text, switch the left bar between layout and modeling modes, show the
 * object right-click menu, or clear keyboard focus.
 */
package melrorio.screens.ObjectEditor;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import dressing.events.EventHandler;

import melrorio.object3d.Object3D;
import melrorio.scenes.SceneEvent;
import melrorio.screens.ObjectEditor.uicomponents.BottomBar;
import melrorio.screens.ObjectEditor.uicomponents.LeftBar;
import melrorio.screens.ObjectEditor.uicomponents.RightBar;
import melrorio.screens.ObjectEditor.uicomponents.TopBar;

import java.util.HashMap;

/**
 * The layer of UI elements for the editor
 */
public class ObjectEditorUILayer extends Table implements EventHandler {
    TopBar topBar;
    LeftBar leftBar;
    RightBar rightBar;
    BottomBar bottomBar;

    public ObjectEditorUILayer()
    {
        // The bars are built before subscribing, so handle never finds them null.
        createContent();
        subscribe(SceneEvent.MSG.name(), SceneEvent.LAYOUT_BTN_PRESSED.name(), SceneEvent.MODELING_BTN_PRESSED.name(),
                SceneEvent.OBJECT3D_RIGHT_CLICKED.name(), SceneEvent.CLEAR_KEYBOARD_FOCUS.name());
    }

    public void createContent()
    {
        createTopBar();
        createLeftBar();
        createRightBar();
        createBottomBar();

        // Three rows: the top and bottom bars span both columns at 100 high, and the middle row's
        // side bars are 100 wide, full height and pushed to the outer edges.
        add(topBar).colspan(2).expandX().height(100f);
        row();
        add(leftBar).expand().fillY().width(100f).left();
        add(rightBar).expand().fillY().width(100f).right();
        row();
        add(bottomBar).colspan(2).expandX().height(100f);
    }

    private void createBottomBar() {
        bottomBar = new BottomBar();
    }

    private void createRightBar() {
        rightBar = new RightBar();
    }

    private void createLeftBar() {
        leftBar = new LeftBar();
    }

    private void createTopBar()
    {
        topBar = new TopBar();
    }

    @Override
    public void handle(dressing.events.Event event) {
        // The topic must exactly match a SceneEvent constant name, or valueOf throws
        // IllegalArgumentException.
        SceneEvent sceneEvent = SceneEvent.valueOf(event.getTopic());
        switch(sceneEvent) {
            case OBJECT3D_RIGHT_CLICKED:
                displayRightClickMenu(event);
                break;
            case MSG:
                bottomBar.getNameLabel().setText((String)event.getData());
                break;
            case LAYOUT_BTN_PRESSED:
                leftBar.setForLayout();
                break;
            case MODELING_BTN_PRESSED:
                leftBar.setForModeling();
                break;
            case CLEAR_KEYBOARD_FOCUS:
                // Passing null takes keyboard focus away from every actor on the stage.
                getStage().setKeyboardFocus(null);
                break;
        }
    }

    /**
     * Shows the right click menu for an object3D that was right clicked
     * @param event the event that caused the call
     */
    private void displayRightClickMenu(dressing.events.Event event)
    {
        // The event data must be a map with a Vector2 under "location" and an Object3D under
        // "object".
        HashMap<String, Object> info = (HashMap<String, Object>)event.getData();
        Vector2 location = (Vector2)info.get("location");
        Object3D target = (Object3D)info.get("object");
        Object3DRightClickMenu.getInstance().setPosition(location.x, location.y);
        Object3DRightClickMenu.getInstance().setSubject(target);
        // The menu is one shared instance, so it is added to the stage before it takes keyboard
        // focus.
        getStage().addActor(Object3DRightClickMenu.getInstance());
        Object3DRightClickMenu.getInstance().makeKeyBoardFocus();
    }
}
