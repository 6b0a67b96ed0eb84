/*
 * Builds a three-column table with one row per action, then packs it to its preferred size so the
 * caller can place it. Each button is left-aligned and disabled when its item is not enabled.
 */
package melrorio.ui;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;

// context menu of the 2D views: one row per action (icon, title, shortcut); a click runs the action and closes the menu, Escape closes it
public class ObjectMenuList extends Table {

    public ObjectMenuList(Object source, Skin skin, String styleName, ArrayList<ActionItem> actions) {
        super(skin);
        for (ActionItem item : actions) {
            // A null icon still adds an empty 24-unit cell, and a null shortcut adds an empty
            // label, so every row keeps three columns.
            add(item.getIcon() == null ? null : new Image(item.getIcon())).size(24).pad(2);
            TextButton button = new TextButton(item.getTitle(), skin, styleName);
            button.setDisabled(!item.isEnabled());
            button.getLabel().setAlignment(Align.left);
            button.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // The item is checked again at click time. The menu leaves its stage before
                    // the action runs.
                    if (!item.isEnabled())
                        return;
                    remove();
                    item.getAction().run();
                }
            });
            add(button).growX().pad(2);
            add(item.getShortcut() == null ? "" : item.getShortcut()).pad(2).row();
        }
        addListener(new InputListener() {
            @Override
            public boolean keyDown(InputEvent event, int keycode) {
                if (keycode == Input.Keys.ESCAPE)
                    remove();
                // This returns true for every key, so any key event that reaches the menu stops
                // here, not only Escape.
                return true;
            }
        });
        pack();
    }
}
