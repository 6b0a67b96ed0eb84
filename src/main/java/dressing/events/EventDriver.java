/*
 * One shared bus maps topic names to handler lists; deliverEvent calls each subscribed handler
 * directly, and the scene overload uses the enum constant's name as its topic.
 */
package dressing.events;

import melrorio.scenes.SceneEvent;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/*
 * Event bus: delivers each event, on the caller's thread, to the handlers subscribed to its topic.
 */
public class EventDriver {

	private static final EventDriver driver = new EventDriver();

	private final Map<String, CopyOnWriteArrayList<EventHandler>> subscribers = new ConcurrentHashMap<>();

	public static EventDriver getDriver() {
		return driver;
	}

	public void subscribe(EventHandler handler, String... topics) {
		for (String topic : topics) {
			// addIfAbsent stops a handler from being called twice for one topic when it subscribes
			// again.
			subscribers.computeIfAbsent(topic, t -> new CopyOnWriteArrayList<>()).addIfAbsent(handler);
		}
	}

	public void unsubscribe(EventHandler handler) {
		for (List<EventHandler> handlers : subscribers.values()) {
			handlers.remove(handler);
		}
	}

	public void deliverEvent(Event event) {
		List<EventHandler> handlers = subscribers.get(event.getTopic());
		if (handlers == null) return;
		// Iteration runs over a copy-on-write snapshot, so a handler may subscribe or unsubscribe
		// during delivery without error; those changes take effect from the next event.
		for (EventHandler handler : handlers) {
			handler.handle(event);
		}
	}

	public void deliverEvent(SceneEvent topic, Object data) {
		deliverEvent(new Event(topic.name(), data));
	}
}
