package param.cam;

import org.eclipse.emf.ecore.EObject;

public interface MachineHead extends EObject {
	int getCode();
	boolean isDisque();
	boolean isFreize();
	MachineSides getSides();
}
