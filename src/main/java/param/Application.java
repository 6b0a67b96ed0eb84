/*
 * Root model object that ties a list of ModelRoot libraries to single-valued groups: accesoires,
 * quincailleries, article families, material groups, material types, chants, organisation,
 * preferences and gestion. Libraries come back as an EList with no setter. Each other feature has
 * a getter and setter pair, except parametersgroups, which only has a setter.
 */
package param;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface Application extends EObject {
	EList<ModelRoot> getLibraries();
	AccessoireGroup getAccesoires();
	void setAccesoires(AccessoireGroup value);
	QuincaillerieGroup getQuincailleries();
	void setQuincailleries(QuincaillerieGroup value);
	ArticleFamilyGroup getArticleFamilies();
	void setArticleFamilies(ArticleFamilyGroup value);
	MaterialGroup getMaterialgroup();
	void setMaterialgroup(MaterialGroup value);
	MaterialTypeGroup getMaterialType();
	void setMaterialType(MaterialTypeGroup value);
	ChantGroup getChantgroup();
	void setChantgroup(ChantGroup value);
	Organisation getOrganisation();
	void setOrganisation(Organisation value);
	Preference getPreferences();
	void setPreferences(Preference value);
	Gestion getGestion();
	void setGestion(Gestion value);
	void setParametersgroups(ParametersGroups value);
}
