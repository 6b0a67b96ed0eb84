/*
 * Defines a class with no fields and only a no-argument constructor.
 */
package dressing.ui.gestionmodel;

public class CustomParametersColorProvider {
	
	public CustomParametersColorProvider() {
		super();
	}

}
