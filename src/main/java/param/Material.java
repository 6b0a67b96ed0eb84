/*
 * EMF type of a material: getter and setter pairs for its id, name, image, epaisseur, price and
 * two flags, references to three GestionElement kinds, and a panel size list that has only a
 * getter.
 */
package param;

import java.util.UUID;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface Material extends EObject {
	UUID getModelId();
	void setModelId(UUID value);
	String getName();
	void setName(String value);
	String getImage();
	void setImage(String value);
	double getEpaisseur();
	void setEpaisseur(double value);
	double getPrice();
	void setPrice(double value);
	boolean isSensFil();
	void setSensFil(boolean value);
	boolean isApplyTexture();
	void setApplyTexture(boolean value);
	Fournisseur_fabricant getFabricant();
	void setFabricant(Fournisseur_fabricant value);
	Finition getFinition();
	void setFinition(Finition value);
	Nature_panneaux getNature_type();
	void setNature_type(Nature_panneaux value);
	EList<PanelSize> getPanelsizes();
}
