/*
 * A choice between SANS_POIGNEE and AVEC_POIGNEE.
 */
package dressing.model.types;

public enum PoigneeType {
	SANS_POIGNEE, AVEC_POIGNEE
}
