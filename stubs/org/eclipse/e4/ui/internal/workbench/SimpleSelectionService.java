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
 * and listeners told of every change (post-selection listeners are told at the same time).
 */
public class SimpleSelectionService implements ESelectionService {
	private final Map<String, Object> selections = new HashMap<>();
	private final Map<String, List<ISelectionListener>> listeners = new HashMap<>();
	private final String activePartId;

	/** the id of the part whose selection is the current one */
	public SimpleSelectionService(String activePartId) {
		this.activePartId = activePartId;
	}

	@Override
	public void setSelection(Object selection) {
		selections.put(activePartId, selection);
		for (String key : new String[] { null, activePartId })
			for (ISelectionListener listener : new ArrayList<>(listeners.getOrDefault(key, List.of())))
				listener.selectionChanged(null, selection);
	}

	@Override
	public void setPostSelection(Object selection) {
		setSelection(selection);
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
		addSelectionListener(null, listener);
	}

	@Override
	public void removeSelectionListener(ISelectionListener listener) {
		removeSelectionListener(null, listener);
	}

	@Override
	public void addSelectionListener(String partId, ISelectionListener listener) {
		listeners.computeIfAbsent(partId, k -> new ArrayList<>()).add(listener);
	}

	@Override
	public void removeSelectionListener(String partId, ISelectionListener listener) {
		listeners.getOrDefault(partId, new ArrayList<>()).remove(listener);
	}

	@Override
	public void addPostSelectionListener(ISelectionListener listener) {
		addSelectionListener(listener);
	}

	@Override
	public void removePostSelectionListener(ISelectionListener listener) {
		removeSelectionListener(listener);
	}

	@Override
	public void addPostSelectionListener(String partId, ISelectionListener listener) {
		addSelectionListener(partId, listener);
	}

	@Override
	public void removePostSelectionListener(String partId, ISelectionListener listener) {
		removeSelectionListener(partId, listener);
	}
}
