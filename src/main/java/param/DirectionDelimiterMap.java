/*
 * Maps each Direction to a single Delimeter, unlike the axis map, which holds a list for each key.
 */
package param;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface DirectionDelimiterMap extends EObject {
	boolean containsKey(Direction key);
	Delimeter get(Direction key);
	void put(Direction key, Delimeter value);
	EList<DirectionDelimiterEntry> getEntries();
}
