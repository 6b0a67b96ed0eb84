/*
 * Holds the shared switches for what the views show. Kitchen elements fall into three families by
 * their design caisson type: HAUT is top, BAS is bottom, and anything else is column. Setting a
 * family flag hides or shows every element of that family in the current scene, and each change is
 * announced through the EventDriver. Objects hidden one by one from the selection stay hidden
 * until showHiddenElements, which also resets the three flags. The two dimension-line flags are
 * static and only read by others; setting them notifies nothing.
 */
package melrorio.Commun;

import dressing.events.EventDriver;
import dressing.model.DesignObject3D;
import dressing.model.ProjectManager;

import melrorio.object3d.KitchenElement;
import melrorio.object3d.Object2D;
import melrorio.object3d.WorldObject;
import melrorio.scenes.Scene;
import melrorio.scenes.SceneEvent;

// what the views show: the families of elements (top, bottom, column) and the dimension lines
public class ActionProcessor {
    private static ActionProcessor processor;
    private static boolean showInnerQuotations;
    private static boolean showOuterQuotations;
    private boolean showTop = true;
    private boolean showBottom = true;
    private boolean showColonne = true;

    public static ActionProcessor getProcessor() {
        if (processor == null)
            processor = new ActionProcessor();
        return processor;
    }

    private enum Family {TOP, BOTTOM, COLONNE}

    /**
     * Non-kitchen objects and elements without a caisson type get null, so no family switch ever
     * touches them.
     */
    private static Family getFamily(WorldObject object) {
        if (!(object instanceof KitchenElement))
            return null;
        DesignObject3D design = ((KitchenElement) object).getDesignObject();
        if (design == null || design.getDesignCaissonType() == null)
            return null;
        String type = design.getDesignCaissonType().toUpperCase();
        // HAUT is checked first, so a type containing both words counts as top. "BAS" gives
        // bottom, and "COLONNE" or any other type gives column.
        return type.contains("HAUT") ? Family.TOP : type.contains("BAS") ? Family.BOTTOM : Family.COLONNE;
    }

    private void setHidden(WorldObject object, boolean hidden) {
        // The flag and the event change together, so listeners see the new state.
        object.setHidden(hidden);
        EventDriver.getDriver().deliverEvent(hidden ? SceneEvent.HIDE_OBJECT : SceneEvent.SHOW_OBJECT, object);
    }

    private void showFamily(Family family, boolean show) {
        Scene scene = ProjectManager.getManager().getCurrentScene();
        // Without a current scene nothing is hidden, although the calling setter has already
        // changed its flag.
        if (scene == null)
            return;
        for (WorldObject object : scene.getSceneObjects()) {
            if (getFamily(object) == family)
                setHidden(object, !show);
        }
    }

    public void showHiddenElements() {
        Scene scene = ProjectManager.getManager().getCurrentScene();
        if (scene == null)
            return;
        for (WorldObject object : scene.getSceneObjects()) {
            if (object.isHidden())
                setHidden(object, false);
        }
        // Every hidden object is now shown, so the three family flags are reset to match.
        showTop = showBottom = showColonne = true;
    }

    public void hideSelected() {
        for (Object selected : GroupSelection.getInstance().getSelection()) {
            if (selected instanceof Object2D)
                setHidden(((Object2D) selected).getWorldObject(), true);
        }
        // The whole selection is emptied, including items that were not 2D objects.
        GroupSelection.getInstance().clearSelection();
    }

    public boolean isShowTop() {
        return showTop;
    }

    public void setShowTop(boolean showTop) {
        this.showTop = showTop;
        showFamily(Family.TOP, showTop);
    }

    public boolean isShowBottom() {
        return showBottom;
    }

    public void setShowBottom(boolean showBottom) {
        this.showBottom = showBottom;
        showFamily(Family.BOTTOM, showBottom);
    }

    public boolean isShowColonne() {
        return showColonne;
    }

    public void setShowColonne(boolean showColonne) {
        this.showColonne = showColonne;
        showFamily(Family.COLONNE, showColonne);
    }

    public static boolean isShowInnerQuotations() {
        return showInnerQuotations;
    }

    public void setShowInnerQuotations(boolean show) {
        showInnerQuotations = show;
    }

    public static boolean isShowOuterQuotations() {
        return showOuterQuotations;
    }

    public void setShowOuterQuotations(boolean show) {
        showOuterQuotations = show;
    }
}
