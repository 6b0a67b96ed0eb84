/*
 * Supplies one shared label provider that shows a GestionElement's name, and an empty string for
 * null or any other type.
 */
package dressing.ui.util;

import org.eclipse.jface.viewers.LabelProvider;

import param.GestionElement;

public class GestionLabelProvider extends LabelProvider {
	private static GestionLabelProvider instance;

	/**
	 * The instance is created lazily under the class lock, so concurrent first calls receive the
	 * same object.
	 */
	public static GestionLabelProvider getInstance() {
		synchronized (GestionLabelProvider.class) {
			if (instance == null) {
				instance = new GestionLabelProvider();
			}
			return instance;
		}
	}

	@Override
	public String getText(Object element) {
		if (element == null||!(element instanceof GestionElement))
			return "";
		GestionElement value = (GestionElement) element;
		return value.getName();
	}

	
}
