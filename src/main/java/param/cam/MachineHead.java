/*
 * A head with an int code, disque and freize flags, a MachineSides value and a Tool list.
 */
package param.cam;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

import param.Tool;

public interface MachineHead extends EObject {
	int getCode();
	boolean isDisque();
	boolean isFreize();
	MachineSides getSides();
	EList<Tool> getTools();
}
