/*
 * Implements Material by routing every accessor through the storage inherited from
 * ParamObjectImpl, keyed by a name string. Getters read with value and setters write with set. The
 * panel sizes come from list and have no setter.
 */
package param.impl;

import java.util.UUID;

import org.eclipse.emf.common.util.EList;

import param.Finition;
import param.Fournisseur_fabricant;
import param.Material;
import param.Nature_panneaux;
import param.PanelSize;

public class MaterialImpl extends ParamObjectImpl implements Material {
	/**
	 * Each getter and setter pair uses the same key, for example "name" in both getName and
	 * setName, so renaming a key means changing it in both.
	 */
	public UUID getModelId() { return value("modelId"); }
	public void setModelId(UUID value) { set("modelId", value); }
	public String getName() { return value("name"); }
	public void setName(String value) { set("name", value); }
	public String getImage() { return value("image"); }
	public void setImage(String value) { set("image", value); }
	/**
	 * Primitive getters unbox what value returns, so if value returns null for a key, these
	 * getters throw NullPointerException instead of returning zero or false.
	 */
	public double getEpaisseur() { return value("epaisseur"); }
	public void setEpaisseur(double value) { set("epaisseur", value); }
	public double getPrice() { return value("price"); }
	public void setPrice(double value) { set("price", value); }
	public boolean isSensFil() { return value("sensFil"); }
	public void setSensFil(boolean value) { set("sensFil", value); }
	public boolean isApplyTexture() { return value("applyTexture"); }
	public void setApplyTexture(boolean value) { set("applyTexture", value); }
	public Fournisseur_fabricant getFabricant() { return value("fabricant"); }
	public void setFabricant(Fournisseur_fabricant value) { set("fabricant", value); }
	public Finition getFinition() { return value("finition"); }
	public void setFinition(Finition value) { set("finition", value); }
	public Nature_panneaux getNature_type() { return value("nature_type"); }
	public void setNature_type(Nature_panneaux value) { set("nature_type", value); }
	public EList<PanelSize> getPanelsizes() { return list("panelsizes"); }
}
