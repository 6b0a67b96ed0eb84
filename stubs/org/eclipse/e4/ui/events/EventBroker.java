// Stand-in for the workbench's event broker (org.eclipse.e4.ui.services.internal.events.EventBroker), which needs OSGi's EventAdmin: the IEventBroker of Main.context, which the windows are given; none of them sends or subscribes to an event.
package org.eclipse.e4.ui.events;

import org.eclipse.e4.core.services.events.IEventBroker;

import org.osgi.service.event.EventHandler;

/**
 * Each method throws, where the real broker delivers events.
 */
public class EventBroker implements IEventBroker {

	@Override
	public boolean send(String topic, Object data) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean post(String topic, Object data) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean subscribe(String topic, EventHandler eventHandler) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean subscribe(String topic, String filter, EventHandler eventHandler, boolean headers) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean unsubscribe(EventHandler eventHandler) {
		throw new UnsupportedOperationException();
	}
}
