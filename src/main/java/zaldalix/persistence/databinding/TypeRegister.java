package zaldalix.persistence.databinding;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import zaldalix.runtime.ReflectionUtils;
import zaldalix.xml.XmlNode;

/** Types named by xml nodes and fields found by name, in the class or its super classes */
public class TypeRegister {
	private static final Map<Class, Map<String, Field>> fields = new HashMap<>();

	/** @return the class named by the node's type attribute, null if none */
	public static Class getType(XmlNode node) {
		try {
			return ReflectionUtils.getClass(node.getAttr("type"));
		} catch (Exception e) {
			return null;
		}
	}

	public static synchronized Field getField(Class clazz, String name) {
		Map<String, Field> known = fields.computeIfAbsent(clazz, c -> new HashMap<>());
		if (!known.containsKey(name)) {
			Field field = null;
			for (Class c = clazz; c != null && field == null; c = c.getSuperclass()) {
				try {
					field = c.getDeclaredField(name);
				} catch (NoSuchFieldException e) {
				}
			}
			known.put(name, field);
		}
		return known.get(name);
	}
}
