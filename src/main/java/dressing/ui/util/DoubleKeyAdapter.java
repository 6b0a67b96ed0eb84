/*
 * Vetoes any key press that would type something other than a digit, a single '.' or a single '-',
 * by clearing doit. Control characters and keys with no character, such as arrows, always pass.
 */
package dressing.ui.util;

import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.widgets.Text;

/** Lets only a decimal number be typed in a text field. */
public class DoubleKeyAdapter extends KeyAdapter {

	@Override
	public void keyPressed(KeyEvent e) {
		if (Character.isISOControl(e.character) || Character.isDigit(e.character) || e.character == 0)
			return;
		// For widgets that are not Text the text is empty, so '.' and '-' are always accepted
		// there.
		String text = e.widget instanceof Text ? ((Text) e.widget).getText() : "";
		// The check covers the whole field, not the caret position: a '-' is accepted anywhere as
		// long as none is present yet.
		if ((e.character == '.' && !text.contains(".")) || (e.character == '-' && !text.contains("-")))
			return;
		e.doit = false;
	}
}
