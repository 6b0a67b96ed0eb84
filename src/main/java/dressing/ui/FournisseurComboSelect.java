/*
 * Fills the inherited combo with the library's suppliers, read from the shared ResourceManagers
 * instance on every call to getElements().
 */
package dressing.ui;

import java.util.Collection;

import dressing.config.persistence.ResourceManagers;

import org.eclipse.swt.widgets.Composite;

public class FournisseurComboSelect extends ElementComboSelect {

	public FournisseurComboSelect(Composite parent, int style) {
		super(parent, style);
	}

	@Override
	protected Collection<?> getElements() {
		return ResourceManagers.getIntance().getGestion().getFournisseurs();
	}
}
