/*
 * Three settable floats, r, g and b; MaterialType uses one as its albedo.
 */
package param;

import org.eclipse.emf.ecore.EObject;

public interface Vertice3 extends EObject {
	float getR();
	float getG();
	float getB();
	void setR(float value);
	void setG(float value);
	void setB(float value);
}
