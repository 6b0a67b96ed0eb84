/*
 * GestionElement subtype with no members; Material's nature_type reference has this type.
 */
package param;

public interface Nature_panneaux extends GestionElement {
}
