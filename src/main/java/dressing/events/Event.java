/*
 * A topic string paired with any payload, both fixed at construction.
 */
package dressing.events;

public class Event {

	private final String topic;
	private final Object data;

	public Event(String topic, Object data) {
		this.topic = topic;
		this.data = data;
	}

	public String getTopic() {
		return topic;
	}

	public Object getData() {
		return data;
	}
}
