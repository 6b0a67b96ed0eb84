// Stand-in for WindowBuilder's generated helper org.eclipse.wb.swt.ResourceManager (not served): cached images of the plug-in, read from the classpath.
package org.eclipse.wb.swt;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

public class ResourceManager extends SWTResourceManager {
	private static final Map<String, Image> images = new HashMap<>();

	/** the image at path in the plug-in, whose files are on the classpath outside OSGi; null when missing */
	public static Image getPluginImage(String symbolicName, String path) {
		// Unlike WindowBuilder, symbolicName here only keys the cache.
		return images.computeIfAbsent(symbolicName + '|' + path, key -> {
			try (InputStream in = ResourceManager.class.getClassLoader().getResourceAsStream(path)) {
				return in == null ? null : new Image(Display.getCurrent(), in);
			} catch (IOException e) {
				return null;
			}
		});
	}
}
