/*
 * Lets a user edit a public parameter's default value in place in a table cell through one shared
 * text editor. Edits are refused for parameters that are not changeable, have no default value, or
 * use the keys global.ep or global.epback.
 */
package dressing.ui.space3dfree;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;

import param.impl.MechanicPublicParamImpl;

class PublicParamValueEditingSupport extends EditingSupport {

	private final TableViewer viewer;
	private final CellEditor editor;

	public PublicParamValueEditingSupport(TableViewer viewer) {
		super(viewer);
		this.viewer = viewer;
		this.editor = new TextCellEditor(viewer.getTable());
	}

	@Override
	protected CellEditor getCellEditor(Object element) {
		return editor;
	}

	@Override
	protected boolean canEdit(Object element) {
		MechanicPublicParamImpl param = (MechanicPublicParamImpl) element;
		if (!param.isChangeable())
			return false;
		if (param.getDefaultvalue() == null)
			return false;

		// These two keys stay read-only even when the parameter is changeable and has a default
		// value.
		if (param.getKey().contentEquals("global.ep") || param.getKey().contentEquals("global.epback"))
			return false;
		else
			return true;
	}

	@Override
	protected Object getValue(Object element) {
		return ((MechanicPublicParamImpl) element).getDefaultvalue();
	}

	@Override
	protected void setValue(Object element, Object userInputValue) {
		((MechanicPublicParamImpl) element).setDefaultvalue((String) userInputValue);
		// A null property list refreshes every column of the row, so the label shows the new text.
		viewer.update(element, null);
	}
}
