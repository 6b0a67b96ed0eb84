/*
 * Maps each MechanicDesign to a Delimeter list, with key and value types swapped relative to
 * DelimiterConstraintsMap; supports put and remove.
 */
package param;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface DelimiterCreatorsMap extends EObject {
	boolean containsKey(MechanicDesign key);
	EList<Delimeter> get(MechanicDesign key);
	void put(MechanicDesign key, EList<Delimeter> value);
	void remove(MechanicDesign key);
	EList<DelimiterCreatorsEntry> getEntries();
}
