package param;

import org.eclipse.emf.ecore.EObject;

public interface Article extends EObject {
	String getCode();
}
