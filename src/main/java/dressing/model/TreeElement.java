/*
 * Exposes a node's parent, its children, a name and an icon path so the node can be shown in a
 * tree.
 */
package dressing.model;

public interface TreeElement {

	Object getDirectParent();

	boolean hasChildren();

	Object[] getChildren();

	String getNodeName();

	String getLabelIconPath();
}
