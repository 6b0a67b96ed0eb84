/*
 * Makes an object's move undoable: the constructor copies both positions, so later changes to the
 * caller's vectors do not alter the command. Both execute() and undo() go through moveTo(), which
 * sets the object's real world position and then asks the current screen's controller to update
 * the object's 2D counterpart.
 */
package dressing.ui;

import com.badlogic.gdx.math.Vector3;

import melrorio.Commun.AbstractScreen;
import melrorio.object3d.WorldObject;
import melrorio.scenes.Scene;

// moves an object from one world position to another; undo puts it back
public class MoveCommand implements Command {
	private final String name;
	private final String description;
	private final Vector3 oldPosition;
	private final Vector3 newPosition;
	private final WorldObject object;

	public MoveCommand(String name, String description, Vector3 oldPosition, Vector3 newPosition, WorldObject object) {
		this.name = name;
		this.description = description;
		this.oldPosition = oldPosition.cpy();
		this.newPosition = newPosition.cpy();
		this.object = object;
	}

	private void moveTo(Vector3 position) {
		// A fresh copy is handed over so the object never shares the stored vector, which must
		// stay unchanged for later undo and redo calls.
		object.setRealWorldPosition(position.cpy());
		((AbstractScreen) Scene.game.getScreen()).getController().updateObject2D(object);
	}

	@Override
	public void execute() {
		moveTo(newPosition);
	}

	@Override
	public void undo() {
		moveTo(oldPosition);
	}

	@Override
	public String toString() {
		// An empty description gives just the name, for example "Move"; otherwise the result is
		// "Move : Table".
		return name + (description.isEmpty() ? "" : " : " + description);
	}
}
