/*
 * Tool record: an int code, an int feed and a double cutterDiameter.
 */
package param;

import org.eclipse.emf.ecore.EObject;

public interface Tool extends EObject {
	int getCode();
	int getFeed();
	double getCutterDiameter();
}
