/*
 * Design model object carrying identity (modelId, id, name, code), a PieceType, pricing values
 * (price, remise, tva), and lists of equations, public and private parameters, elements and
 * accessoire instances, plus a ChainOfResponsabilityController and a StructureAction. Elements are
 * MechanicDesignElment objects, which are designs themselves, so they can nest further.
 * getPublicParam(String) looks up one public parameter by key.
 */
package param;

import java.util.UUID;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface MechanicDesign extends EObject {
	UUID getModelId();
	String getId();
	String getName();
	void setName(String value);
	String getCode();
	PieceType getType();
	double getPrice();
	double getRemise();
	double getTva();
	EList<Equation> getEquation();
	EList<MechanicPublicParam> getPublicParam();
	EList<MechanicPrivateParam> getPrivateParam();
	EList<MechanicDesignElment> getElements();
	EList<AccessoireInstance> getAccessoires();
	ChainOfResponsabilityController getChainOfResponsabilityController();
	void setChainOfResponsabilityController(ChainOfResponsabilityController value);
	StructureAction getStructureAction();
	MechanicPublicParam getPublicParam(String key);
}
