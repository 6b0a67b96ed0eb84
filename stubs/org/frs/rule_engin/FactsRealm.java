// Stand-in for the maker's org.frs.rule_engin.FactsRealm: the named facts the rules read and write.
package org.frs.rule_engin;

import java.util.HashMap;
import java.util.Map;

public class FactsRealm {
	private final Map<String, Object> facts = new HashMap<>();

	/** adds the fact, replacing the one of the same name */
	public void addFact(String name, Object value) {
		facts.put(name, value);
	}

	public Object getFact(String name) {
		return facts.get(name);
	}

	/** the fact as a type, null when absent */
	public <T> T getFact(String name, Class<T> type) {
		return type.cast(facts.get(name));
	}

	public void clear() {
		facts.clear();
	}
}
