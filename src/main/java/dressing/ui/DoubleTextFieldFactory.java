/*
 * Creates SWT text fields that refuse any edit leaving text that is not a decimal number.
 */
package dressing.ui;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/** Text fields that take only a decimal number. */
public class DoubleTextFieldFactory {

	public static Text createDoubleTextField(Composite parent, int style) {
		Text text = new Text(parent, style);
		text.addVerifyListener(e -> {
			// Builds the text the edit would produce, so typing, pasting and deleting are all
			// checked.
			String next = text.getText().substring(0, e.start) + e.text + text.getText().substring(e.end);
			// Accepts "-3,5" or "12."; rejects "1.2.3" or "a".
			e.doit = next.isEmpty() || next.equals("-") || next.matches("-?\\d*[.,]?\\d*");
		});
		return text;
	}
}
