/*
 * Draws a plinth in the top view of the plan: each edge of its outline's border becomes a cut
 * line, coloured with the albedo of the border's material and drawn as wide as the plinth's
 * thickness in pixels.
 */
package melrorio.object3d;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector3;

import dressing.mathutils.Edge;

import melrorio.assets.DrawingHelper;
import melrorio.screens.room.RoomController;

/** The 2D actor of a plinth: its outline in the plan, in its colour at its thickness */
public class Plinth extends Object2D {
	private final PlinthObject plinthObject;

	public Plinth(PlinthObject plinthObject) {
		super(plinthObject);
		this.plinthObject = plinthObject;
		// The geometry's vertices are transformed once, here, before any drawing reads them.
		GeometryObject2D.transformVertices(plinthObject.getGeometry());
	}

	public PlinthObject getPlinthObject() {
		return plinthObject;
	}

	@Override
	protected void drawTopView(Batch batch) {
		Vector3 albedo = plinthObject.getGeometry().getBorder().getMaterial().getAlbedo();
		// The thickness in metres times the room's x scale gives pixels, rounded and kept at least
		// 1; for example 0.018 m at scale 100 gives 1.8, rounded to 2.
		int width = Math.max(1, Math.round(plinthObject.getThickness() * RoomController.getInstance().getScaleX()));
		for (Edge edge : plinthObject.getGeometry().getBorder().getEdges())
			DrawingHelper.drawCutLine(edge.getV0(), edge.getV1(), batch, new Color(albedo.x, albedo.y, albedo.z, 1), width);
	}
}
