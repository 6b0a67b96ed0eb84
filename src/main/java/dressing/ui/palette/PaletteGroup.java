/*
 * Holds a name and a list of items; getItems() returns the live list, so callers fill the group by
 * adding to it.
 */
package dressing.ui.palette;

import java.util.ArrayList;
import java.util.List;

/** A named group of palette items. */
public class PaletteGroup {
	private final String name;
	private final List<PaletteItem> items = new ArrayList<>();

	public PaletteGroup(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public List<PaletteItem> getItems() {
		return items;
	}
}
