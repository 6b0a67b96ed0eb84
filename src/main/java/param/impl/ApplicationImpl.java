/*
 * Backs every Application accessor with the inherited feature helpers, keyed by the feature name
 * as a string: list for the libraries, value for each single group, and set for each setter. The
 * class declares no fields of its own, so all state lives behind those helpers.
 */
package param.impl;

import org.eclipse.emf.common.util.EList;

import param.AccessoireGroup;
import param.Application;
import param.ArticleFamilyGroup;
import param.ChantGroup;
import param.Gestion;
import param.MaterialGroup;
import param.MaterialTypeGroup;
import param.ModelRoot;
import param.Organisation;
import param.ParametersGroups;
import param.Preference;
import param.QuincaillerieGroup;

public class ApplicationImpl extends ParamObjectImpl implements Application {
	/**
	 * libraries is many-valued, hence list and an EList return rather than value.
	 */
	public EList<ModelRoot> getLibraries() { return list("libraries"); }
	/**
	 * The getter and setter must pass the same string; accesoires is spelled with one s in both.
	 */
	public AccessoireGroup getAccesoires() { return value("accesoires"); }
	public void setAccesoires(AccessoireGroup value) { set("accesoires", value); }
	public QuincaillerieGroup getQuincailleries() { return value("quincailleries"); }
	public void setQuincailleries(QuincaillerieGroup value) { set("quincailleries", value); }
	public ArticleFamilyGroup getArticleFamilies() { return value("articleFamilies"); }
	public void setArticleFamilies(ArticleFamilyGroup value) { set("articleFamilies", value); }
	/**
	 * materialgroup and materialType are separate features, holding a MaterialGroup and a
	 * MaterialTypeGroup respectively.
	 */
	public MaterialGroup getMaterialgroup() { return value("materialgroup"); }
	public void setMaterialgroup(MaterialGroup value) { set("materialgroup", value); }
	public MaterialTypeGroup getMaterialType() { return value("materialType"); }
	public void setMaterialType(MaterialTypeGroup value) { set("materialType", value); }
	public ChantGroup getChantgroup() { return value("chantgroup"); }
	public void setChantgroup(ChantGroup value) { set("chantgroup", value); }
	public Organisation getOrganisation() { return value("organisation"); }
	public void setOrganisation(Organisation value) { set("organisation", value); }
	public Preference getPreferences() { return value("preferences"); }
	public void setPreferences(Preference value) { set("preferences", value); }
	public Gestion getGestion() { return value("gestion"); }
	public void setGestion(Gestion value) { set("gestion", value); }
	public void setParametersgroups(ParametersGroups value) { set("parametersgroups", value); }
}
