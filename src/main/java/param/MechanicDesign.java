package param;

import java.util.UUID;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface MechanicDesign extends EObject {
	UUID getModelId();
	String getId();
	String getName();
	String getCode();
	PieceType getType();
	double getPrice();
	double getRemise();
	double getTva();
	EList<Equation> getEquation();
	EList<MechanicPublicParam> getPublicParam();
	ChainOfResponsabilityController getChainOfResponsabilityController();
	StructureAction getStructureAction();
	MechanicPublicParam getPublicParam(String key);
}
