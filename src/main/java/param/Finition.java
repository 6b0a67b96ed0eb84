/*
 * GestionElement subtype with no members; Material's finition reference has this type.
 */
package param;

public interface Finition extends GestionElement {
}
