/*
 * Maps each Axe to a Delimeter list; getEntries exposes the stored AxisDelimitersEntry objects.
 */
package param;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface AxisDelimitersMap extends EObject {
	boolean containsKey(Axe key);
	EList<Delimeter> get(Axe key);
	EList<AxisDelimitersEntry> getEntries();
}
