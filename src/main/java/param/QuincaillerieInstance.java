/*
 * Named use of a Quincaillerie, with an int nombreFix.
 */
package param;

import org.eclipse.emf.ecore.EObject;

public interface QuincaillerieInstance extends EObject {
	Quincaillerie getQuincaillerie();
	String getName();
	int getNombreFix();
}
