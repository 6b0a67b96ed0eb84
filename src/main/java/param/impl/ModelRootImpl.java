/*
 * Reads the five single contained groups of a model root: design classes, the TypeDefGroup under
 * categorie, chants, materials and material types. Each returns null while unset.
 */
package param.impl;

import param.ChantGroup;
import param.DesignClasseGroup;
import param.MaterialGroup;
import param.MaterialTypeGroup;
import param.ModelRoot;
import param.TypeDefGroup;

public class ModelRootImpl extends ParamObjectImpl implements ModelRoot {
	public DesignClasseGroup getClasses() { return value("classes"); }
	public TypeDefGroup getCategorie() { return value("categorie"); }
	public ChantGroup getChantgroup() { return value("chantgroup"); }
	public MaterialGroup getMaterialgroup() { return value("materialgroup"); }
	public MaterialTypeGroup getMaterialType() { return value("materialType"); }
}
