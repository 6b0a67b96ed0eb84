/*
 * Wraps a decimal text field built by DoubleTextFieldFactory and caps its value at a maximum,
 * checked when focus leaves the field.
 */
package dressing.ui.util;

import dressing.ui.DoubleTextFieldFactory;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/** A decimal field with a maximum: a value above it is brought back to it. */
public class NumberField {
	private final Text text;
	private double maximum = Double.MAX_VALUE;

	public NumberField(Composite parent, int style) {
		text = DoubleTextFieldFactory.createDoubleTextField(parent, style);
		text.addListener(SWT.FocusOut, e -> {
			try {
				// A comma is accepted as the decimal separator, and text that does not parse is
				// left as it is.
				if (Double.parseDouble(text.getText().replace(',', '.')) > maximum)
					setContent(maximum);
			} catch (NumberFormatException ex) {
			}
		});
	}

	public Text getText() {
		return text;
	}

	public void setMaximum(double maximum) {
		this.maximum = maximum;
	}

	public void setContent(Double value) {
		// Whole values print without a fraction: 12.0 shows as 12, and 12.5 stays 12.5. Null
		// empties the field.
		text.setText(value == null ? "" : (value == Math.rint(value) ? String.valueOf(value.longValue()) : String.valueOf(value)));
	}
}
