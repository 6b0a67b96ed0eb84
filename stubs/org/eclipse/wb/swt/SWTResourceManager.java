// Stand-in for WindowBuilder's generated helper org.eclipse.wb.swt.SWTResourceManager (not served): cached SWT fonts.
package org.eclipse.wb.swt;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Display;

public class SWTResourceManager {
	private static final Map<String, Font> fonts = new HashMap<>();

	public static Font getFont(String name, int height, int style) {
		return fonts.computeIfAbsent(name + '|' + height + '|' + style,
				key -> new Font(Display.getCurrent(), name, height, style));
	}
}
