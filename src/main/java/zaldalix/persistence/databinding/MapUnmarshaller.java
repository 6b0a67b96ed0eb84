/*
 * Rebuilds maps for the unmarshaller from two xml layouts: entry children each holding key and
 * value nodes, or children keyed by their key attribute. Every key and value node goes back
 * through XmlUnmarshaller with no type hint, and the map object itself comes from newMap.
 */
package zaldalix.persistence.databinding;

import java.util.HashMap;
import java.util.Map;

import zaldalix.xml.XmlNode;

public class MapUnmarshaller {

	/** children &lt;entry&gt; holding a &lt;key&gt; and a &lt;value&gt; node (no value node: null) */
	public static Map unmarshallMapAsEntrySet(XmlNode map, XmlUnmarshaller unmarshaller, Class hint) {
		Map result = newMap(map, hint);
		for (XmlNode entry : map.getChildren()) {
			Object key = null;
			Object value = null;
			for (XmlNode n : entry.getChildren()) {
				if (n.getName().equals("key")) {
					key = unmarshaller.unmarshall(n, null);
				} else if (n.getName().equals("value")) {
					value = unmarshaller.unmarshall(n, null);
				}
			}
			// An entry with no key node is stored under null; a repeated key keeps the last value
			// read.
			result.put(key, value);
		}
		return result;
	}

	/** each child is a value whose key is its attribute "key" */
	public static Map unmarshallMapBaseonAttribute(XmlNode map, XmlUnmarshaller unmarshaller, Class hint) {
		Map result = newMap(map, hint);
		for (XmlNode n : map.getChildren()) {
			// The key stays a String, or null when the attribute is absent; the child's tag name
			// is not looked at.
			result.put(n.getAttr("key"), unmarshaller.unmarshall(n, null));
		}
		return result;
	}

	private static Map newMap(XmlNode map, Class hint) {
		Class type = TypeRegister.getType(map);
		try {
			// The class named by the node's type attribute is preferred, else the hint; when that
			// is null, has no public no-arg constructor or is not a Map, the exception is
			// swallowed and a HashMap is used.
			return (Map) (type != null ? type : hint).getConstructor().newInstance();
		} catch (Exception e) {
			return new HashMap();
		}
	}
}
