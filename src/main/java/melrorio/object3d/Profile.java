package melrorio.object3d;

import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.math.Vector3;

import melrorio.shaders.PbrMaterial;

/** A handle profile running along the fronts: a bar of its size (m), scaled to each front's length */
public class Profile extends DoorHandle {

	/** builds the bar model of the profile's size in its material */
	public void createModel() {
		if (getMaterial() == null) {
			PbrMaterial material = new PbrMaterial(getName());
			material.setAlbedo(new Vector3(0.7f, 0.7f, 0.72f));
			setMaterial(material);
		}
		if (!getMaterial().isReady())
			getMaterial().prepare();
		Vector3 size = getDimension();
		setModel(PolygonBuilder.getModelBuilder().createBox(size.x, size.y, size.z, getMaterial(),
				Usage.Position | Usage.Normal | Usage.TextureCoordinates));
	}

	/** the bar model, built on first use */
	@Override
	public Model getModel() {
		if (super.getModel() == null)
			createModel();
		return super.getModel();
	}
}
