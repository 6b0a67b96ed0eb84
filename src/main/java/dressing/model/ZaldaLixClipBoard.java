package dressing.model;

import java.util.ArrayList;

/** What the user copied in the scene, to be pasted */
public class ZaldaLixClipBoard {
	private static final ArrayList<Copyable> content = new ArrayList<>();

	public static void setContent(Copyable item) {
		content.clear();
		content.add(item);
	}

	public static ArrayList<Copyable> getContent() {
		return content;
	}

	public static boolean hasItems() {
		return !content.isEmpty();
	}
}
