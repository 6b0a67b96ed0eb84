/*
 * Mirrors a PBR material's name, its two colour vectors, four scalar factors and six texture map
 * paths as public fields so that it can be saved, and get builds a new PbrMaterial from them. from
 * and get move the same thirteen values, so a value added to one has to be added to the other or
 * it is lost across a save. Textures are kept only as paths, not as image data.
 */
package dressing.model.persistence.dpos;

import com.badlogic.gdx.math.Vector3;

import melrorio.shaders.PbrMaterial;

public class PbrMaterialDPO implements DPO<PbrMaterial> {
	public String name;
	public Vector3 albedo;
	public Vector3 emissive;
	public float metalness, roughness, ambiantOcclusion, opacity;
	public String albedoMapPath, normalMapPath, metalnessMapPath, roughnessMapPath, aoMapPath, opacityMapPath;

	@Override
	public DPO<PbrMaterial> from(PbrMaterial material) {
		name = material.getName();
		albedo = material.getAlbedo();
		emissive = material.getEmissive();
		metalness = material.getMetalness();
		roughness = material.getRoughness();
		ambiantOcclusion = material.getAmbiantOcclusion();
		opacity = material.getOpacity();
		albedoMapPath = material.getAlbedoMapPath();
		normalMapPath = material.getNormalMapPath();
		metalnessMapPath = material.getMetalnessMapPath();
		roughnessMapPath = material.getRoughnessMapPath();
		aoMapPath = material.getAoMapPath();
		opacityMapPath = material.getOpacityMapPath();
		return this;
	}

	@Override
	public PbrMaterial get() {
		// The name goes through the constructor and every other value through a setter, with null
		// vectors and null paths passed on as they are.
		PbrMaterial material = new PbrMaterial(name);
		material.setAlbedo(albedo);
		material.setEmissive(emissive);
		material.setMetalness(metalness);
		material.setRoughness(roughness);
		material.setAmbiantOcclusion(ambiantOcclusion);
		material.setOpacity(opacity);
		material.setAlbedoMapPath(albedoMapPath);
		material.setNormalMapPath(normalMapPath);
		material.setMetalnessMapPath(metalnessMapPath);
		material.setRoughnessMapPath(roughnessMapPath);
		material.setAoMapPath(aoMapPath);
		material.setOpacityMapPath(opacityMapPath);
		return material;
	}
}
