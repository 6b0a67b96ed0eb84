/*
 * Lists the panel sizes of the library's panel-size group, or nothing when the library has no
 * group. Each entry is labelled as its name followed by its width and height in brackets.
 */
package dressing.ui;

import java.util.Collection;
import java.util.Collections;

import dressing.config.persistence.ResourceManagers;

import org.eclipse.swt.widgets.Composite;

import param.PanelSize;
import param.PanelSizeGroup;

/** Chooses one of the library's panel sizes. */
public class PanneauxComboSelect extends ElementComboSelect {

	public PanneauxComboSelect(Composite parent, int style) {
		super(parent, style);
	}

	@Override
	protected Collection<?> getElements() {
		PanelSizeGroup group = ResourceManagers.getIntance().getGestion().getPanelsizes();
		// A null group yields an empty list, so the combo shows no entries instead of failing.
		return group == null ? Collections.emptyList() : group.getPanelSizes();
	}

	@Override
	protected String getText(Object element) {
		// The cast relies on getElements() supplying only PanelSize entries.
		PanelSize panel = (PanelSize) element;
		return panel.getName() + " (" + panel.getWidth() + " x " + panel.getHeight() + ")";
	}
}
