// Stand-in for Nebula's org.eclipse.nebula.jface.tablecomboviewer.TableComboViewer (not served): a structured viewer filling a TableCombo.
package org.eclipse.nebula.jface.tablecomboviewer;

import java.util.Collections;
import java.util.List;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.nebula.widgets.tablecombo.TableCombo;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Widget;

public class TableComboViewer extends StructuredViewer {
	private final TableCombo tableCombo;
	private final Table table;

	public TableComboViewer(Composite parent, int style) {
		tableCombo = new TableCombo(parent, style);
		table = tableCombo.getTable();
		hookControl(tableCombo);
	}

	public TableCombo getTableCombo() {
		return tableCombo;
	}

	@Override
	public Control getControl() {
		return tableCombo;
	}

	@Override
	protected void inputChanged(Object input, Object oldInput) {
		refresh();
	}

	@Override
	protected Widget doFindInputItem(Object element) {
		return equals(element, getRoot()) ? tableCombo : null;
	}

	@Override
	protected Widget doFindItem(Object element) {
		for (TableItem item : table.getItems()) {
			if (equals(item.getData(), element)) {
				return item;
			}
		}
		return null;
	}

	@Override
	protected void doUpdateItem(Widget widget, Object element, boolean fullMap) {
		if (widget instanceof TableItem) {
			TableItem item = (TableItem) widget;
			ILabelProvider labelProvider = (ILabelProvider) getLabelProvider();
			item.setData(element);
			item.setText(labelProvider.getText(element));
			item.setImage(labelProvider.getImage(element));
		}
	}

	@Override
	protected List<?> getSelectionFromWidget() {
		int index = table.getSelectionIndex();
		return index < 0 ? Collections.emptyList() : Collections.singletonList(table.getItem(index).getData());
	}

	/**
	 * This stub ignores the element and rebuilds every row from the input, while JFace table
	 * viewers refresh only that element's row when it is not the input.
	 */
	@Override
	protected void internalRefresh(Object element) {
		table.removeAll();
		for (Object child : getSortedChildren(getRoot())) {
			doUpdateItem(new TableItem(table, SWT.NONE), child, true);
		}
	}

	@Override
	public void reveal(Object element) {
		Widget item = doFindItem(element);
		if (item instanceof TableItem) {
			table.showItem((TableItem) item);
		}
	}

	/**
	 * This stub selects only the first element and ignores reveal, while JFace viewers scroll to
	 * the selection when reveal is true.
	 */
	@Override
	protected void setSelectionToWidget(@SuppressWarnings("rawtypes") List elements, boolean reveal) {
		Widget item = elements == null || elements.isEmpty() ? null : doFindItem(elements.get(0));
		tableCombo.select(item instanceof TableItem ? table.indexOf((TableItem) item) : -1);
	}
}
