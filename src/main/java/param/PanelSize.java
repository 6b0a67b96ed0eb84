/*
 * A named panel size with a width and a height, read-only.
 */
package param;

import org.eclipse.emf.ecore.EObject;

public interface PanelSize extends EObject {
	String getName();
	double getWidth();
	double getHeight();
}
