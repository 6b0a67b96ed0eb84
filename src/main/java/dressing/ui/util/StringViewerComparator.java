/*
 * Orders viewer rows by the text one column's label provider gives them. Rows compare as numbers
 * when both texts parse, and case-insensitively as text otherwise.
 */
package dressing.ui.util;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;

/** Sorts a table on the text of one column, numbers by value, in the table's sort direction. */
public class StringViewerComparator extends ViewerComparator {
	private final ColumnLabelProvider labelProvider;

	public StringViewerComparator(ColumnLabelProvider labelProvider) {
		this.labelProvider = labelProvider;
	}

	@Override
	public int compare(Viewer viewer, Object e1, Object e2) {
		String s1 = labelProvider.getText(e1), s2 = labelProvider.getText(e2);
		int result;
		try {
			// Numbers compare by value, so "9" comes before "10", where text order would put "10"
			// first. A null text fails here and is compared as the string "null".
			result = Double.compare(Double.parseDouble(s1), Double.parseDouble(s2));
		} catch (NumberFormatException | NullPointerException e) {
			result = String.valueOf(s1).compareToIgnoreCase(String.valueOf(s2));
		}
		// An upward sort direction on the table reverses the order.
		if (viewer instanceof TableViewer && ((TableViewer) viewer).getTable().getSortDirection() == SWT.UP)
			return -result;
		return result;
	}
}
