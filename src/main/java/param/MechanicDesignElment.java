/*
 * Design that is also an element: adds existexpression and solidExpression strings, a settable
 * facadeType with a free flag, a sensFil Orientation, a chant group and a UsinageNode list.
 */
package param;

import org.eclipse.emf.common.util.EList;

public interface MechanicDesignElment extends MechanicDesign {
	String getExistexpression();
	String getSolidExpression();
	TypeDefElement getFacadeType();
	void setFacadeType(TypeDefElement value);
	void setFacadeTypeFree(boolean value);
	Orientation getSensFil();
	DesignElementChantGroup getChants();
	EList<UsinageNode> getUsinages();
}
