/*
 * Gets and sets a material type's name, its albedo Vertice3, four float factors, five map path
 * strings and a production flag, each stored under the feature of the same name. Every getter
 * except getAmbiantOcclusion has a matching setter.
 */
package param.impl;

import param.MaterialType;
import param.Vertice3;

public class MaterialTypeImpl extends ParamObjectImpl implements MaterialType {
	public String getName() { return value("name"); }
	public void setName(String value) { set("name", value); }
	/**
	 * albedo is a single-valued containment, so setting a Vertice3 that another container already
	 * holds moves it here.
	 */
	public Vertice3 getAlbedo() { return value("albedo"); }
	public void setAlbedo(Vertice3 value) { set("albedo", value); }
	/**
	 * These four attributes are declared as EFloat, so the stored Float is unboxed to float here.
	 */
	public float getMetalness() { return value("metalness"); }
	public void setMetalness(float value) { set("metalness", value); }
	public float getRoughness() { return value("roughness"); }
	public void setRoughness(float value) { set("roughness", value); }
	public float getAmbiantOcclusion() { return value("ambiantOcclusion"); }
	public float getOpacity() { return value("opacity"); }
	public void setOpacity(float value) { set("opacity", value); }
	public String getAlbedoMapPath() { return value("albedoMapPath"); }
	public void setAlbedoMapPath(String value) { set("albedoMapPath", value); }
	public String getNormalMapPath() { return value("normalMapPath"); }
	public void setNormalMapPath(String value) { set("normalMapPath", value); }
	public String getMetalnessMapPath() { return value("metalnessMapPath"); }
	public void setMetalnessMapPath(String value) { set("metalnessMapPath", value); }
	public String getRoughnessMapPath() { return value("roughnessMapPath"); }
	public void setRoughnessMapPath(String value) { set("roughnessMapPath", value); }
	public String getAoMapPath() { return value("aoMapPath"); }
	public void setAoMapPath(String value) { set("aoMapPath", value); }
	public boolean isProduction() { return value("production"); }
	public void setProduction(boolean value) { set("production", value); }
}
