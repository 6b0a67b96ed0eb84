package param;

import org.eclipse.emf.ecore.EObject;

public interface Chant extends EObject {
	String getName();
	double getEpaisseur();

	/** the price of a metre of the band */
	double getPrix();
}
