/*
 * Entry object of the design references, declaring nothing beyond EObject.
 */
package param;

import org.eclipse.emf.ecore.EObject;

public interface DesignsReferencesEntry extends EObject {
}
