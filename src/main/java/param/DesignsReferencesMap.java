/*
 * Maps each MechanicDesign to its own DirectionDelimiterMap, giving a two-level lookup from design
 * and then direction to a Delimeter.
 */
package param;

import org.eclipse.emf.ecore.EObject;

public interface DesignsReferencesMap extends EObject {
	boolean containsKey(MechanicDesign key);
	DirectionDelimiterMap get(MechanicDesign key);
	void put(MechanicDesign key, DirectionDelimiterMap value);
	void remove(MechanicDesign key);
}
