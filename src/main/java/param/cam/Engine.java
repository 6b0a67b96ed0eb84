/*
 * Holds a MachineHead list, the head returned by getRainurePreferredHead, and the
 * allowRainureWithFreize flag.
 */
package param.cam;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface Engine extends EObject {
	EList<MachineHead> getHeads();
	MachineHead getRainurePreferredHead();
	boolean isAllowRainureWithFreize();
}
