package dressing.model.persistence.dpos;

import java.nio.file.Path;

import dressing.config.WorkspaceConfiguration;
import dressing.model.ModelProvider;
import dressing.model.PieceMaterialType;

/** A piece's look as saved: the name of its finish in the library and its texture (by its path inside the workspace) */
public class PieceMaterialTypeDPO implements DPO<PieceMaterialType> {
	private static final Path WORKSPACE = Path.of(WorkspaceConfiguration.getDefaultConfDir()).getParent();
	public String material;
	public String texture;

	@Override
	public DPO<PieceMaterialType> from(PieceMaterialType look) {
		material = look.getMaterial() == null ? null : look.getMaterial().getName();
		texture = look.getTexture() != null && Path.of(look.getTexture()).startsWith(WORKSPACE)
				? WORKSPACE.relativize(Path.of(look.getTexture())).toString() : look.getTexture();
		return this;
	}

	@Override
	public PieceMaterialType get() {
		PieceMaterialType look = new PieceMaterialType(texture == null ? null : WORKSPACE.resolve(texture).toString());
		if (material != null)
			look.setMaterial(ModelProvider.getMaterialTypeByName(material));
		return look;
	}
}
