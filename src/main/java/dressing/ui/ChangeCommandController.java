/*
 * Keeps two stacks, one of done commands and one of undone commands. addCommand executes a command
 * and pushes it onto done; undo and redo move the top command from one stack to the other, undoing
 * or re-executing it on the way.
 */
package dressing.ui;

import java.util.ArrayDeque;
import java.util.Deque;

// runs the changes and keeps them for undo/redo
public class ChangeCommandController {
	private static ChangeCommandController instance;
	private final Deque<Command> done = new ArrayDeque<>();
	private final Deque<Command> undone = new ArrayDeque<>();

	public static ChangeCommandController getInstance() {
		if (instance == null)
			instance = new ChangeCommandController();
		return instance;
	}

	public void addCommand(Command command) {
		// execute runs before the push, so a command whose execute throws is never recorded.
		command.execute();
		done.push(command);
		// A new change drops the redo history, because the undone commands no longer follow from
		// the current state.
		undone.clear();
	}

	public void undo() {
		// Undo or redo with an empty stack does nothing.
		if (done.isEmpty())
			return;
		Command command = done.pop();
		command.undo();
		undone.push(command);
	}

	public void redo() {
		if (undone.isEmpty())
			return;
		Command command = undone.pop();
		command.execute();
		done.push(command);
	}
}
