package org.eclipse.e4.ui.internal.workbench;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.e4.ui.workbench.modeling.ESelectionService;
import org.eclipse.e4.ui.workbench.modeling.ISelectionListener;

/**
 * Stands in for the e4 workbench's selection service (SelectionServiceImpl and its SelectionAggregator), which only a
 * running workbench with its part model provides: the selection of each part by part id, the active part's selection,
 * and listeners told of every change.
 */
public class SimpleSelectionService implements ESelectionService {
	private final Map<String, Object> selections = new HashMap<>();
	private final List<ISelectionListener> listeners = new ArrayList<>();
	private final String activePartId;

	/** the id of the part whose selection is the current one */
	public SimpleSelectionService(String activePartId) {
		this.activePartId = activePartId;
	}

	@Override
	public void setSelection(Object selection) {
		selections.put(activePartId, selection);
		for (ISelectionListener listener : listeners)
			listener.selectionChanged(null, selection);
	}

	@Override
	public void setPostSelection(Object selection) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Object getSelection() {
		return selections.get(activePartId);
	}

	@Override
	public Object getSelection(String partId) {
		return selections.get(partId);
	}

	@Override
	public void addSelectionListener(ISelectionListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeSelectionListener(ISelectionListener listener) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void addSelectionListener(String partId, ISelectionListener listener) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void removeSelectionListener(String partId, ISelectionListener listener) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void addPostSelectionListener(ISelectionListener listener) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void removePostSelectionListener(ISelectionListener listener) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void addPostSelectionListener(String partId, ISelectionListener listener) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void removePostSelectionListener(String partId, ISelectionListener listener) {
		throw new UnsupportedOperationException();
	}
}
