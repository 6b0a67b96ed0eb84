/*
 * GestionElement subtype with no members; Material's fabricant reference has this type.
 */
package param;

public interface Fournisseur_fabricant extends GestionElement {
}
