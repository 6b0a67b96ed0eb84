/*
 * Treats a list of commands as one command: execute runs them in list order, and undo runs them in
 * reverse so that later changes are undone before the earlier ones they follow.
 */
package dressing.ui;

import java.util.ArrayList;
import java.util.List;

// several changes done and undone as one
public class CommandStack implements Command {
	private final String name;
	private final String description;
	private final ArrayList<Command> stack;

	public CommandStack(String name, String description, ArrayList<Command> stack) {
		this.name = name;
		this.description = description;
		// The caller's list is kept rather than copied, so additions made to it later still join
		// the group.
		this.stack = stack;
	}

	public void addCommand(Command command) {
		stack.add(command);
	}

	public List<Command> getStack() {
		return stack;
	}

	@Override
	public void execute() {
		for (Command command : stack)
			command.execute();
	}

	@Override
	public void undo() {
		for (int i = stack.size() - 1; i >= 0; i--)
			stack.get(i).undo();
	}

	@Override
	public String toString() {
		// description must not be null; an empty one prints the name alone.
		return name + (description.isEmpty() ? "" : " : " + description);
	}
}
