/*
 * Parameter with a key, userlabel, default value and changeable flag, typed by a TypeDef; the
 * default, flag and TypeDefElement can be set.
 */
package param;

import org.eclipse.emf.ecore.EObject;

public interface MechanicPublicParam extends EObject {
	String getKey();
	String getUserlabel();
	String getDefaultvalue();
	void setDefaultvalue(String value);
	boolean isChangeable();
	void setChangeable(boolean value);
	TypeDef getTypedef();
	TypeDefElement getTypedefelement();
	void setTypedefelement(TypeDefElement value);
}
