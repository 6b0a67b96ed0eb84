/*
 * Map from Delimeter keys to MechanicDesign lists that can also return a key's whole entry.
 */
package param.impl;

import org.eclipse.emf.common.util.EList;

import param.Delimeter;
import param.DelimiterConstraintsEntry;
import param.DelimiterConstraintsMap;
import param.MechanicDesign;

public class DelimiterConstraintsMapImpl extends ParamMapImpl<Delimeter, EList<MechanicDesign>, DelimiterConstraintsEntry> implements DelimiterConstraintsMap {

	public DelimiterConstraintsEntry getEntry(Delimeter key) {
		int index = map().indexOfKey(key);
		// indexOfKey is -1 for a missing key, which gives null; otherwise the index points into
		// the same entries list.
		return index < 0 ? null : getEntries().get(index);
	}
}
