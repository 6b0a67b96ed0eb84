/*
 * A composite filled by a read-only combo viewer whose items come from the subclass's getElements.
 * GestionElement items show their name, and any other item goes through getText, which a subclass
 * may override.
 */
package dressing.ui;

import java.util.Collection;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

import param.GestionElement;

/** A read-only combo choosing one element of a list of the library's management data. */
public abstract class ElementComboSelect extends Composite {
	private final ComboViewer comboViewer;

	public ElementComboSelect(Composite parent, int style) {
		super(parent, style);
		setLayout(new FillLayout());
		comboViewer = new ComboViewer(this, SWT.READ_ONLY);
		comboViewer.setContentProvider(ArrayContentProvider.getInstance());
		comboViewer.setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element) {
				// ElementComboSelect.this picks the composite's overridable getText rather than
				// the label provider's own.
				return element instanceof GestionElement ? ((GestionElement) element).getName() : ElementComboSelect.this.getText(element);
			}
		});
		// getElements runs from this constructor, before a subclass's own field initializers have
		// run, so it must not rely on them.
		comboViewer.setInput(getElements());
	}

	protected abstract Collection<?> getElements();

	protected String getText(Object element) {
		return String.valueOf(element);
	}

	public ComboViewer getComboViewer() {
		return comboViewer;
	}
}
