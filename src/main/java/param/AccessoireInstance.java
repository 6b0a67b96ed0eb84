/*
 * Model object pairing an Accessoire with an int nombreFix and a standAlone flag.
 */
package param;

import org.eclipse.emf.ecore.EObject;

public interface AccessoireInstance extends EObject {
	Accessoire getAccessoire();
	int getNombreFix();
	boolean isStandAlone();
}
