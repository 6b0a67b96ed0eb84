package dressing.ui;

// a change of the design that can be undone
public interface Command {
	void execute();

	void undo();
}
