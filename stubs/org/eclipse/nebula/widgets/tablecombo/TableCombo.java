// Stand-in for Nebula's org.eclipse.nebula.widgets.tablecombo.TableCombo (not served): a text field and an arrow button dropping down a table.
package org.eclipse.nebula.widgets.tablecombo;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;

public class TableCombo extends Composite {
	private static final int VISIBLE_ROWS = 8;
	private final Text text;
	private final Shell popup;
	private final Table table;

	public TableCombo(Composite parent, int style) {
		super(parent, style);
		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = layout.marginHeight = layout.horizontalSpacing = 0;
		setLayout(layout);
		text = new Text(this, SWT.BORDER | SWT.SINGLE);
		text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		Button arrow = new Button(this, SWT.ARROW | SWT.DOWN);
		arrow.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true));
		popup = new Shell(getShell(), SWT.NO_TRIM | SWT.ON_TOP);
		popup.setLayout(new FillLayout());
		table = new Table(popup, SWT.SINGLE | SWT.FULL_SELECTION | SWT.V_SCROLL | SWT.BORDER);
		arrow.addListener(SWT.Selection, e -> dropDown());
		table.addListener(SWT.MouseUp, e -> {
			if (table.getItem(new Point(e.x, e.y)) != null) {
				choose();
			}
		});
		table.addListener(SWT.DefaultSelection, e -> choose());
		popup.addListener(SWT.Deactivate, e -> popup.setVisible(false));
		addListener(SWT.Dispose, e -> popup.dispose());
	}

	/** the drop-down table, one row per choice */
	public Table getTable() {
		return table;
	}

	/** selects the row (none when -1) and shows its text, notifying no listener */
	public void select(int index) {
		if (index < 0) {
			table.deselectAll();
		} else {
			table.setSelection(index);
		}
		text.setText(index < 0 ? "" : table.getItem(index).getText());
	}

	public void setEditable(boolean editable) {
		text.setEditable(editable);
	}

	/**
	 * This stub wraps the listener in a new untyped listener and has no removeSelectionListener,
	 * so it cannot be removed, unlike Nebula's TableCombo.
	 */
	public void addSelectionListener(SelectionListener listener) {
		addListener(SWT.Selection, e -> listener.widgetSelected(new SelectionEvent(e)));
	}

	private void dropDown() {
		Rectangle bounds = getDisplay().map(getParent(), null, getBounds());
		int height = Math.min(table.computeSize(bounds.width, SWT.DEFAULT).y,
				VISIBLE_ROWS * table.getItemHeight() + 2 * table.getBorderWidth());
		popup.setBounds(bounds.x, bounds.y + bounds.height, bounds.width, height);
		popup.setVisible(true);
		table.setFocus();
	}

	private void choose() {
		popup.setVisible(false);
		if (table.getSelectionIndex() >= 0) {
			select(table.getSelectionIndex());
			notifyListeners(SWT.Selection, new Event());
		}
	}
}
