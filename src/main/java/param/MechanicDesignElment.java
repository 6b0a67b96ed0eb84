package param;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface MechanicDesignElment extends EObject {
	String getExistexpression();
	String getSolidExpression();
	EList<Equation> getEquation();
	TypeDefElement getFacadeType();
	void setFacadeType(TypeDefElement value);
	void setFacadeTypeFree(boolean value);
	Orientation getSensFil();
	DesignElementChantGroup getChants();
}
