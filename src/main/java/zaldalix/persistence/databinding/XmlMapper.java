/*
 * Serialises an object graph to indented xml on a file or stream by recursing through toNode, and
 * reads such a document back by parsing it and handing the wrapped root element to XmlUnmarshaller
 * with the expected class as hint. toNode picks one layout per value, in this order: text for
 * simple values, entry children for maps, item children for collections and arrays, otherwise one
 * child per written field of the class and its super classes. Each value is first converted to its
 * DPO form when the mapper provider names one.
 */
package zaldalix.persistence.databinding;

import dressing.model.persistence.dpos.DPO;
import dressing.model.persistence.mappers.MapperProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.LocalDateTime;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import zaldalix.xml.XmlNode;

/**
 * Writes an object graph as xml, in the form XmlUnmarshaller reads back: one element per non-null field (named as
 * the field), every element with the attribute "type" (runtime class, or its DPO when it has one); values as text,
 * arrays and collections as &lt;item&gt; children, maps as &lt;entry&gt; children holding &lt;key&gt; and &lt;value&gt;.
 * Static, transient and synthetic fields are not written, nor null items and empty maps (kept as constructed).
 */
public class XmlMapper {

	public void write(Object object, File file) throws Exception {
		try (FileOutputStream out = new FileOutputStream(file)) {
			write(object, out);
		}
	}

	public void write(Object object, OutputStream out) throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		// Only the root takes its element name from the class; nested elements are named after
		// their field, or item, entry, key and value.
		doc.appendChild(toNode(doc, object.getClass().getSimpleName(), object));
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		transformer.transform(new DOMSource(doc), new StreamResult(out));
	}

	public <T> T fromXml(File file, Class<T> type) throws Exception {
		try (FileInputStream in = new FileInputStream(file)) {
			return fromXml(in, type);
		}
	}

	@SuppressWarnings("unchecked")
	public <T> T fromXml(InputStream in, Class<T> type) throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
		// The cast to T is unchecked and erased, so a result of another class only surfaces as a
		// ClassCastException where the caller uses it as T.
		return (T) new XmlUnmarshaller().unmarshall(new XmlNode(doc.getDocumentElement()), type);
	}

	private Element toNode(Document doc, String name, Object value) throws Exception {
		Element node = doc.createElement(name);
		// The lookup is by runtime class; when it yields a DPO class, a new instance made through
		// its public no-arg constructor converts the value, and the rest of this method, including
		// the type attribute, works on the converted object.
		Class<? extends DPO> form = MapperProvider.getInstance().getPersistableType(value.getClass());
		if (form != null) {
			value = form.getConstructor().newInstance().from(value);
		}
		// Enums record getDeclaringClass, so a constant with its own body, whose runtime class is
		// an anonymous subclass, still names the enum type that Enum.valueOf needs when read.
		node.setAttribute("type", (value instanceof Enum ? ((Enum) value).getDeclaringClass() : value.getClass()).getName());
		if (isValue(value)) {
			// Enums are written by name() because toString may be overridden; other simple values
			// use toString, so a Double 2.5 becomes the text 2.5 that DoubleValueMapper parses
			// back.
			node.setTextContent(value instanceof Enum ? ((Enum) value).name() : value.toString());
		} else if (value instanceof Map) {
			for (Map.Entry entry : ((Map<?, ?>) value).entrySet()) {
				Element e = (Element) node.appendChild(doc.createElement("entry"));
				e.appendChild(toNode(doc, "key", entry.getKey()));
				// A null value writes an entry holding only a key node, which the entry-set
				// reading in MapUnmarshaller turns back into a null value.
				if (entry.getValue() != null) {
					e.appendChild(toNode(doc, "value", entry.getValue()));
				}
			}
		} else if (value instanceof Collection) {
			// Null items are dropped, so positions shift: a list [a, null, b] is written as just
			// two item elements.
			for (Object item : (Collection) value) {
				appendItem(doc, node, item);
			}
		} else if (value.getClass().isArray()) {
			for (int i = 0; i < Array.getLength(value); i++) {
				appendItem(doc, node, Array.get(value, i));
			}
		} else {
			// Names already written are skipped, and subclasses are walked first, so a super class
			// field hidden by a same-named subclass field is not written.
			HashSet<String> written = new HashSet<>();
			for (Class c = value.getClass(); c != null; c = c.getSuperclass()) {
				for (Field field : c.getDeclaredFields()) {
					int mod = field.getModifiers();
					// A field that cannot be made accessible, as in a class of a module that does
					// not open it, is skipped without notice.
					if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic() || !written.add(field.getName())
							|| !field.trySetAccessible()) {
						continue;
					}
					Object fieldValue = field.get(value);
					// Empty collections and arrays are still written, as an element with a type
					// attribute and no items; only null values and empty maps are left out.
					if (fieldValue != null && !(fieldValue instanceof Map && ((Map) fieldValue).isEmpty())) {
						node.appendChild(toNode(doc, field.getName(), fieldValue));
					}
				}
			}
		}
		return node;
	}

	private void appendItem(Document doc, Element node, Object item) throws Exception {
		if (item != null) {
			node.appendChild(toNode(doc, "item", item));
		}
	}

	/**
	 * Only these types become text; any other, even a JDK type such as LocalDate, goes to the
	 * field walk.
	 */
	private static boolean isValue(Object value) {
		return value instanceof String || value instanceof Number || value instanceof Boolean || value instanceof Character
				|| value instanceof Enum || value instanceof UUID || value instanceof LocalDateTime;
	}
}
