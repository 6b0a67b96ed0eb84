/*
 * Makes an object's removal undoable. execute() first drops the object's Space3D design from the
 * current kitchen when both exist. It then removes the world object from the current scene, takes
 * the target out of the group selection and sends REMOVE_OBJECT_REQUEST with the target. undo()
 * adds the design back only if the kitchen no longer holds it, then adds the world object to the
 * scene as an actor again.
 */
package dressing.ui;

import dressing.events.EventDriver;
import dressing.model.DesignException;
import dressing.model.Kitchen;
import dressing.model.ProjectManager;
import dressing.model.Space3D;

import melrorio.Commun.GroupSelection;
import melrorio.object3d.KitchenElement;
import melrorio.object3d.Object2D;
import melrorio.object3d.WorldObject;
import melrorio.scenes.SceneEvent;
import melrorio.screens.room.RoomController;

// removes an object (and a kitchen element's design) from the scene and its actor from the views; undo puts them back
public class RemoveObjectCommand implements Command {
	private final String name;
	private final String description;
	private final Object2D target;

	public RemoveObjectCommand(String name, String description, Object2D target) {
		this.name = name;
		this.description = description;
		this.target = target;
	}

	private Space3D getDesign() {
		WorldObject object = target.getWorldObject();
		// Returns null when the world object is not a KitchenElement or its design is not a
		// Space3D. In that case the kitchen steps in execute() and undo() are skipped and only the
		// scene is changed.
		return object instanceof KitchenElement element && element.getDesignObject() instanceof Space3D space ? space : null;
	}

	@Override
	public void execute() {
		Kitchen kitchen = ProjectManager.getManager().getCurrentKitchen();
		if (getDesign() != null && kitchen != null)
			kitchen.removeElement(getDesign());
		ProjectManager.getManager().getCurrentScene().removeWorldObject(target.getWorldObject());
		GroupSelection.getInstance().removeObject(target);
		EventDriver.getDriver().deliverEvent(SceneEvent.REMOVE_OBJECT_REQUEST, target);
		// after an undo the object has a new actor, which the reload drops
		RoomController.refresh = true;
	}

	@Override
	public void undo() {
		Kitchen kitchen = ProjectManager.getManager().getCurrentKitchen();
		try {
			// The contains check keeps the design from being added to the kitchen twice.
			if (getDesign() != null && kitchen != null && !kitchen.getElements().contains(getDesign()))
				kitchen.addElement(getDesign());
		} catch (DesignException e) {
			// A refused re-add is only printed; the actor is still put back in the scene.
			e.printStackTrace();
		}
		ProjectManager.getManager().getCurrentScene().addActor(target.getWorldObject(), true);
	}

	@Override
	public String toString() {
		return name + (description.isEmpty() ? "" : " : " + description);
	}
}
