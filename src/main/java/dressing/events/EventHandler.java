/*
 * An event receiver that can register itself on the shared bus for topics.
 */
package dressing.events;

public interface EventHandler {

	void handle(Event event);

	default void subscribe(String... topics) {
		EventDriver.getDriver().subscribe(this, topics);
	}
}
