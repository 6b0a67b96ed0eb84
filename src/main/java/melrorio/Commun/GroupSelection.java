package melrorio.Commun;

import melrorio.object3d.Object2D;

import java.util.ArrayList;

/**
 * Single shared selection list. addObject does not check for duplicates; toggleSelection adds an
 * object only when it is absent.
 */
public class GroupSelection {
    private ArrayList<Object> selection;
    private static GroupSelection instance;

    private GroupSelection() {
    }

    /**
     * Ajoute un objet à la sélection.
     *
     * @param obj Objet à sélectionner
     */
    public void addObject(Object obj) {
        getSelection().add(obj);
        // Only Object2D entries get highlighted and take keyboard and scroll focus. Other objects
        // are stored without side effects.
        if (obj instanceof Object2D selected) {
            selected.getWorldObject().setSelected(true);

            // Changer le focus pour pouvoir utiliser le clavier !
            selected.getStage().setKeyboardFocus(selected);
            selected.getStage().setScrollFocus(selected);
        }
    }

    /**
     * Supprime un objet de la sélection.
     *
     * @param object Objet à supprimer
     * @return True si la sélection contenait l'objet
     */
    public boolean removeObject(Object object) {
        // S'il existe un rectangle 2D, on retire la surbrillance
        if (object instanceof Object2D) {
            ((Object2D) object).getWorldObject().setSelected(false);
        }
        // The highlight is dropped even if the object was not in the selection.
        return getSelection().remove(object);
    }

    /**
     * Efface la sélection.
     */
    public void clearSelection() {
        // Highlights are removed before the list is emptied, while the objects are still
        // reachable.
        for (Object object : getSelection()) {
            // S'il existe un rectangle 2D, on retire la surbrillance
            if (object instanceof Object2D) {
                ((Object2D) object).getWorldObject().setSelected(false);
            }
        }
        getSelection().clear();
    }

    /**
     * Ajoute ou supprime un objet de la sélection.
     *
     * @param object Objet à sélectionner/supprimer
     */
    public void toggleSelection(Object object) {
        if (getSelection().contains(object)) removeObject(object);
        else addObject(object);
    }

    public Object getFirstElement() {
        // Returns null when the selection is empty.
        if (!getSelection().isEmpty()) return getSelection().get(0);
        return null;
    }

    // Objets dont la classe est exactement celle donnée (sous-classes exclues)
    public ArrayList<Object> getInstancesOf(Class<?> clazz)
    {
        ArrayList<Object> objects = new ArrayList<>();
        for(Object object : getSelection()) if(object.getClass().equals(clazz)) objects.add(object);
        return objects;
    }


    /**
     * @return La sélection
     */
    public ArrayList<Object> getSelection() {
        synchronized (GroupSelection.class) {
            if (this.selection == null) {
                this.selection = new ArrayList<>();
            }

            return this.selection;
        }
    }

    /**
     * @return L'instance de la classe
     */
    public static GroupSelection getInstance() {
        synchronized (GroupSelection.class) {
            if (GroupSelection.instance == null) {
                GroupSelection.instance = new GroupSelection();
            }

            return GroupSelection.instance;
        }
    }
    public static void main(String[] args)
    {
        Float pui = new Float(3.1415);
        int integerArrays[] = {0,1,0,2,0,5,2};
        String test = "testing 123";
        GroupSelection.getInstance().addObject(pui);
        GroupSelection.getInstance().addObject(integerArrays);
        GroupSelection.getInstance().addObject(test);
        // Only the Float matches exactly, since int[] and String are other classes, so this prints
        // 3.1415.
        String string = String.valueOf(GroupSelection.getInstance().getInstancesOf(Float.class).get(0));
        System.out.println(string);
    }
}
