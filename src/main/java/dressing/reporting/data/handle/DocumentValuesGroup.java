package dressing.reporting.data.handle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The labelled values of a report (its totals), in the order they were put. */
public class DocumentValuesGroup {
	private final Map<String, Attribute> attributes = new LinkedHashMap<>();

	public Attribute put(String key, String value) {
		Attribute attribute = new Attribute(key, value);
		attributes.put(key, attribute);
		return attribute;
	}

	public Attribute get(String key) {
		return attributes.get(key);
	}

	public List<Attribute> getAttributes() {
		return new ArrayList<>(attributes.values());
	}
}
