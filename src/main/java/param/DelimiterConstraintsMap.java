/*
 * Maps each Delimeter to a MechanicDesign list; getEntry returns the stored entry for one key, and
 * getEntries returns all of them.
 */
package param;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface DelimiterConstraintsMap extends EObject {
	boolean containsKey(Delimeter key);
	EList<MechanicDesign> get(Delimeter key);
	void remove(Delimeter key);
	EList<DelimiterConstraintsEntry> getEntries();
	DelimiterConstraintsEntry getEntry(Delimeter key);
}
