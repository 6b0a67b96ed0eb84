// Stand-in for the workbench's event broker (org.eclipse.e4.ui.services.internal.events.EventBroker), which needs OSGi's EventAdmin: delivers events to the handlers subscribed to their topic (a trailing "*" matches a topic prefix).
package org.eclipse.e4.ui.events;

import org.eclipse.e4.core.services.events.IEventBroker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.swt.widgets.Display;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

public class EventBroker implements IEventBroker {
	private final List<Map.Entry<String, EventHandler>> handlers = new CopyOnWriteArrayList<>();

	private static Event event(String topic, Object data) {
		if (data instanceof Map<?, ?>) {
			@SuppressWarnings("unchecked")
			Map<String, Object> map = new HashMap<>((Map<String, Object>) data);
			map.putIfAbsent(DATA, data);
			return new Event(topic, map);
		}
		Map<String, Object> map = new HashMap<>();
		if (data != null)
			map.put(DATA, data);
		return new Event(topic, map);
	}

	private static boolean matches(String pattern, String topic) {
		return pattern.equals(topic) || pattern.equals("*")
				|| (pattern.endsWith("/*") && topic.startsWith(pattern.substring(0, pattern.length() - 1)));
	}

	@Override
	public boolean send(String topic, Object data) {
		Event event = event(topic, data);
		for (Map.Entry<String, EventHandler> entry : handlers)
			if (matches(entry.getKey(), topic))
				entry.getValue().handleEvent(event);
		return true;
	}

	@Override
	public boolean post(String topic, Object data) {
		Display display = Display.getCurrent() != null ? Display.getCurrent() : Display.getDefault();
		display.asyncExec(() -> send(topic, data));
		return true;
	}

	@Override
	public boolean subscribe(String topic, EventHandler eventHandler) {
		return subscribe(topic, null, eventHandler, false);
	}

	@Override
	public boolean subscribe(String topic, String filter, EventHandler eventHandler, boolean headers) {
		handlers.add(Map.entry(topic, eventHandler));
		return true;
	}

	@Override
	public boolean unsubscribe(EventHandler eventHandler) {
		return handlers.removeIf(entry -> entry.getValue() == eventHandler);
	}
}
