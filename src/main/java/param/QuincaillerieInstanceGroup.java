/*
 * List of QuincaillerieInstance entries, returned by AccessoireImpl.getQuincailleries.
 */
package param;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface QuincaillerieInstanceGroup extends EObject {
	EList<QuincaillerieInstance> getQuincailleries();
}
