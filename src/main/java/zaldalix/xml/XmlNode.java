/*
 * Wraps one DOM element with the reads the unmarshallers need: tag name, attribute, text and child
 * elements. getChildren builds fresh wrappers on each call and keeps only element nodes, so text,
 * whitespace and comments between elements never appear as children.
 */
package zaldalix.xml;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** Read view of a DOM element */
public class XmlNode {
	private final Element element;

	public XmlNode(Element element) {
		this.element = element;
	}

	public String getName() {
		return element.getTagName();
	}

	/** @return the attribute, null when absent */
	public String getAttr(String name) {
		// The hasAttribute check is needed because DOM getAttribute gives an empty string, not
		// null, for a missing attribute.
		return element.hasAttribute(name) ? element.getAttribute(name) : null;
	}

	public String getValue() {
		// getTextContent joins the text of all descendants, so on a node with child elements it
		// returns their texts together, indentation whitespace included.
		return element.getTextContent();
	}

	/** @return the child elements */
	public List<XmlNode> getChildren() {
		List<XmlNode> children = new ArrayList<>();
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				children.add(new XmlNode((Element) n));
			}
		}
		return children;
	}

	public XmlNode getFirstChild() {
		// Builds the whole child list to take its first element; null when the element has no
		// child elements.
		List<XmlNode> children = getChildren();
		return children.isEmpty() ? null : children.get(0);
	}
}
