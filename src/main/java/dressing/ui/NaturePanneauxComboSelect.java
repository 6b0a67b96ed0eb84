/*
 * Fills the inherited combo with the library's panel natures, read from the shared
 * ResourceManagers instance on every call to getElements().
 */
package dressing.ui;

import java.util.Collection;

import dressing.config.persistence.ResourceManagers;

import org.eclipse.swt.widgets.Composite;

public class NaturePanneauxComboSelect extends ElementComboSelect {

	public NaturePanneauxComboSelect(Composite parent, int style) {
		super(parent, style);
	}

	@Override
	protected Collection<?> getElements() {
		return ResourceManagers.getIntance().getGestion().getNatures();
	}
}
