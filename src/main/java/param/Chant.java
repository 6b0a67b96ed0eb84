package param;

import org.eclipse.emf.ecore.EObject;

public interface Chant extends EObject {
	String getName();
	double getEpaisseur();
}
