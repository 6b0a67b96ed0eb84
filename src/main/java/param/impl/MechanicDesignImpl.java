/*
 * Reads a mechanic design's UUID and string identifiers, name, code, PieceType and three double
 * amounts. It also reads the contained lists of equations, public and private parameters, elements
 * and AccessoireInstance objects, plus a single contained ChainOfResponsabilityController and
 * StructureAction. getPublicParam(String) searches the public parameters by key.
 */
package param.impl;

import java.util.UUID;

import org.eclipse.emf.common.util.EList;

import param.AccessoireInstance;
import param.ChainOfResponsabilityController;
import param.Equation;
import param.MechanicDesign;
import param.MechanicDesignElment;
import param.MechanicPrivateParam;
import param.MechanicPublicParam;
import param.PieceType;
import param.StructureAction;

public class MechanicDesignImpl extends ParamObjectImpl implements MechanicDesign {
	public UUID getModelId() { return value("modelId"); }
	public String getId() { return value("id"); }
	public String getName() { return value("name"); }
	public void setName(String value) { set("name", value); }
	public String getCode() { return value("code"); }
	public PieceType getType() { return value("type"); }
	public double getPrice() { return value("price"); }
	public double getRemise() { return value("remise"); }
	public double getTva() { return value("tva"); }
	public EList<Equation> getEquation() { return list("equation"); }
	public EList<MechanicPublicParam> getPublicParam() { return list("publicParam"); }
	public EList<MechanicPrivateParam> getPrivateParam() { return list("privateParam"); }
	public EList<MechanicDesignElment> getElements() { return list("elements"); }
	public EList<AccessoireInstance> getAccessoires() { return list("accessoires"); }
	public ChainOfResponsabilityController getChainOfResponsabilityController() { return value("chainOfResponsabilityController"); }
	public void setChainOfResponsabilityController(ChainOfResponsabilityController value) { set("chainOfResponsabilityController", value); }
	public StructureAction getStructureAction() { return value("structureAction"); }

	/**
	 * Scans the public parameters in list order and returns the first whose key equals the
	 * argument, or null if none does. With keys L, H, L, asking for L returns the first one. A
	 * parameter with a null key is skipped, but a null argument fails at key.equals.
	 */
	public MechanicPublicParam getPublicParam(String key) {
		for (MechanicPublicParam param : getPublicParam())
			if (key.equals(param.getKey()))
				return param;
		return null;
	}
}
