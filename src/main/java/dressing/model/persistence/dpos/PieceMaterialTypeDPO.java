package dressing.model.persistence.dpos;

import dressing.model.ModelProvider;
import dressing.model.PieceMaterialType;

/** A piece's look as saved: the name of its finish in the library and its texture */
public class PieceMaterialTypeDPO implements DPO<PieceMaterialType> {
	public String material;
	public String texture;

	@Override
	public DPO<PieceMaterialType> from(PieceMaterialType look) {
		material = look.getMaterial() == null ? null : look.getMaterial().getName();
		texture = look.getTexture();
		return this;
	}

	@Override
	public PieceMaterialType get() {
		PieceMaterialType look = new PieceMaterialType(texture);
		if (material != null)
			look.setMaterial(ModelProvider.getMaterialTypeByName(material));
		return look;
	}
}
