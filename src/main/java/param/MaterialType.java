/*
 * Describes a material's shading: a Vertice3 RGB albedo; scalar metalness, roughness, ambiant
 * occlusion and opacity; a path string for each of the albedo, normal, metalness, roughness and ao
 * maps; and a production flag. Every value except ambiant occlusion has a setter.
 */
package param;

import org.eclipse.emf.ecore.EObject;

public interface MaterialType extends EObject {
	String getName();
	void setName(String value);
	Vertice3 getAlbedo();
	void setAlbedo(Vertice3 value);
	float getMetalness();
	void setMetalness(float value);
	float getRoughness();
	void setRoughness(float value);
	float getAmbiantOcclusion();
	float getOpacity();
	void setOpacity(float value);
	String getAlbedoMapPath();
	void setAlbedoMapPath(String value);
	String getNormalMapPath();
	void setNormalMapPath(String value);
	String getMetalnessMapPath();
	void setMetalnessMapPath(String value);
	String getRoughnessMapPath();
	void setRoughnessMapPath(String value);
	String getAoMapPath();
	void setAoMapPath(String value);
	boolean isProduction();
	void setProduction(boolean value);
}
