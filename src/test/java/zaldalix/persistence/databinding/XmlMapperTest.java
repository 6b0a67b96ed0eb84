/*
 * Checks that XmlMapper writes an object graph to a file and reads it back equal. Room has one
 * field of each value kind, and Spot is persisted through its DPO. The first test fills every
 * field, writes with one mapper and reads with a new one, then compares field by field. The second
 * test checks that an empty map comes back empty.
 */
package zaldalix.persistence.databinding;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.badlogic.gdx.graphics.Color;

import dressing.model.persistence.dpos.DPO;
import dressing.model.persistence.mappers.Persistable;

import java.io.File;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class XmlMapperTest {

	public enum Kind { BASE, WALL }

	public static class Room {
		public String name;
		public UUID id;
		public LocalDateTime created;
		public Kind kind;
		public long stamp;
		public float[] sizes;
		public Color color;
		public Spot spot;
		public ArrayList<Object> items = new ArrayList<>();
		public HashMap<UUID, Kind> kinds = new HashMap<>();
		public Room inner;
	}

	/**
	 * Spot has no public no-argument constructor and its field is final. The annotation names
	 * SpotDPO as the form the mapper stores: from copies the label out of a Spot and get builds a
	 * new Spot from it.
	 */
	@Persistable(persistableForm = SpotDPO.class)
	public static class Spot {
		final String label;

		Spot(String label) {
			this.label = label;
		}
	}

	public static class SpotDPO implements DPO<Spot> {
		public String label;

		/**
		 * Returns itself so the call can be chained.
		 */
		public DPO<Spot> from(Spot spot) {
			label = spot.label;
			return this;
		}

		public Spot get() {
			return new Spot(label);
		}
	}

	@Test
	void writtenGraphReadsBackEqual(@TempDir Path dir) throws Exception {
		Room room = new Room();
		// The angle brackets and ampersand need escaping in XML and must read back unchanged.
		room.name = "Cuisine <1> & co";
		room.id = UUID.randomUUID();
		room.created = LocalDateTime.of(2024, 5, 17, 10, 30, 15);
		room.kind = Kind.WALL;
		// 1234567890123 is larger than the int limit of 2147483647, so this checks the full long
		// is kept.
		room.stamp = 1234567890123L;
		room.sizes = new float[] { 1.5f, 2f };
		room.color = new Color(0.1f, 0.2f, 0.3f, 1f);
		room.spot = new Spot("evier");
		// A list of Object, so each element must come back with its own type, and the Spot goes
		// through its DPO.
		room.items.addAll(List.of("a", 3, Kind.BASE, new Spot("four")));
		room.kinds.put(room.id, Kind.BASE);
		room.inner = new Room();
		room.inner.name = "angle";
		File file = dir.resolve("room.xml").toFile();

		new XmlMapper().write(room, file);
		Room read = new XmlMapper().fromXml(file, Room.class);

		assertEquals(room.name, read.name);
		assertEquals(room.id, read.id);
		assertEquals(room.created, read.created);
		assertEquals(Kind.WALL, read.kind);
		assertEquals(room.stamp, read.stamp);
		assertArrayEquals(room.sizes, read.sizes);
		assertEquals(room.color, read.color);
		assertEquals("evier", read.spot.label);
		// List.equals compares with equals, so 3 must read back as an Integer.
		assertEquals(List.of("a", 3, Kind.BASE), read.items.subList(0, 3));
		assertEquals("four", ((Spot) read.items.get(3)).label);
		assertEquals(room.kinds, read.kinds);
		assertEquals("angle", read.inner.name);
	}

	@Test
	void anEmptyMapReadsBackEmpty(@TempDir Path dir) throws Exception {
		File file = dir.resolve("kinds.xml").toFile();
		new XmlMapper().write(new HashMap<UUID, Kind>(), file);
		// A raw HashMap.class gives the reader no key or value types.
		assertEquals(new HashMap<>(), new XmlMapper().fromXml(file, HashMap.class));
	}
}
