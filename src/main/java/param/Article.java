package param;

import org.eclipse.emf.ecore.EObject;

/** An item of the stock (an accessory or a piece of hardware): its code and unit price. */
public interface Article extends EObject {
	String getCode();

	double getPrix();
}
