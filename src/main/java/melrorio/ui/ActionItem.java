/*
 * Holds a menu entry's title, icon, action, enabled flag and shortcut, all fixed at construction.
 * Only the title and action getters are public; the icon, enabled flag and shortcut getters are
 * package-private, so only code in melrorio.ui can read them.
 */
package melrorio.ui;

import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

// one entry of a context menu
public class ActionItem {
    private final String title;
    private final Drawable icon;
    private final Runnable action;
    private final boolean enabled;
    private final String shortcut;

    public ActionItem(String title, Drawable icon, Runnable action, boolean enabled, String shortcut) {
        this.title = title;
        this.icon = icon;
        this.action = action;
        this.enabled = enabled;
        this.shortcut = shortcut;
    }

    public String getTitle() {
        return title;
    }

    Drawable getIcon() {
        return icon;
    }

    public Runnable getAction() {
        return action;
    }

    boolean isEnabled() {
        return enabled;
    }

    String getShortcut() {
        return shortcut;
    }
}
