/*
 * Checks that the shared event driver hands each event only to the handlers subscribed to its
 * topic name. The event can be built by hand or from a scene event constant.
 */
package dressing.events;

import static org.junit.jupiter.api.Assertions.assertEquals;

import melrorio.scenes.SceneEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class EventDriverTest {

	@Test
	void deliversTopicToItsSubscribersOnly() {
		List<String> received = new ArrayList<>();
		EventHandler copies = event -> received.add("copy:" + event.getData());
		EventHandler clicks = event -> received.add("click:" + event.getData());
		copies.subscribe(SceneEvent.COPY.name());
		clicks.subscribe(SceneEvent.VOID_CLICK.name(), SceneEvent.MSG.name());

		EventDriver.getDriver().deliverEvent(new Event(SceneEvent.COPY.name(), 1));
		EventDriver.getDriver().deliverEvent(SceneEvent.MSG, 2);
		EventDriver.getDriver().deliverEvent(new Event(SceneEvent.OBJECT_SELECTED.name(), 3));
		// Neither lambda subscribed to OBJECT_SELECTED, so its event adds nothing, and the order
		// of received follows the order of delivery.
		assertEquals(List.of("copy:1", "click:2"), received);
	}
}
