/*
 * One Chant per side (left, right, top and bottom), each side with its own exist flag.
 */
package param;

import org.eclipse.emf.ecore.EObject;

public interface DesignElementChantGroup extends EObject {
	Chant getLeft();
	Chant getRight();
	Chant getTop();
	Chant getBottom();
	boolean isLeftExist();
	boolean isRightExist();
	boolean isTopExist();
	boolean isBottomExist();
}
