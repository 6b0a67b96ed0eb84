package dressing.config.ui;

import dressing.config.WorkspaceConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

/** The accessories saved in a folder, and their icons (named as the accessory) in WorkspaceConfiguration.ICONS. */
public class Iconmanager {
	private HashMap<String, Image> iconMap = new HashMap<>();

	/** adds to names the file names of the accessories saved in folder, and loads their icons */
	public void loadNameAccessoireFromFolder(String folder, Display display, ArrayList<String> names) {
		File[] files = new File(folder).listFiles((dir, name) -> name.endsWith(".xml"));
		if (files == null) {
			return;
		}
		Arrays.sort(files);
		for (File file : files) {
			names.add(file.getName());
			String nom = file.getName().substring(0, file.getName().length() - 4);
			for (String extension : new String[] { ".png", ".jpg", ".jpeg" }) {
				File icon = new File(WorkspaceConfiguration.ICONS, nom + extension);
				if (icon.isFile()) {
					iconMap.put(icon.getName(), new Image(display, icon.getPath()));
				}
			}
		}
	}

	/** the icons loaded, by file name in WorkspaceConfiguration.ICONS */
	public HashMap<String, Image> getIconMap() {
		return iconMap;
	}
}
