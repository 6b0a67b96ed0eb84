package dressing.model;

import dressing.config.persistence.ResourceManagers;
import dressing.model.persistence.dpos.PieceMaterialTypeDPO;
import dressing.model.persistence.mappers.Persistable;

import param.MaterialType;

/** How a piece looks: its finish (a PBR material type), its texture, and whether its colour shows instead of the texture. */
@Persistable(persistableForm = PieceMaterialTypeDPO.class)
public class PieceMaterialType {
	private MaterialType material;
	private String texture;
	private boolean isColor;

	/** the first finish of the library and the given texture */
	public PieceMaterialType(String texture) {
		if (!ResourceManagers.getIntance().getMaterialTypesGroup().getMaterialTypes().isEmpty())
			material = ResourceManagers.getIntance().getMaterialTypesGroup().getMaterialTypes().get(0);
		this.texture = texture;
	}

	public MaterialType getMaterial() {
		return material;
	}

	public void setMaterial(MaterialType material) {
		this.material = material;
	}

	public String getTexture() {
		return texture;
	}

	public void setTexture(String texture) {
		this.texture = texture;
	}

	public boolean isIsColor() {
		return isColor;
	}
}
