// Stand-in for space.earlygrey.shapedrawer.ShapeDrawer (not served): fills shapes on a Batch with the centre texel of a TextureRegion.
package space.earlygrey.shapedrawer;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.EarClippingTriangulator;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.utils.ShortArray;

public class ShapeDrawer {
	private static final EarClippingTriangulator TRIANGULATOR = new EarClippingTriangulator();
	private final Batch batch;
	private final float[] quad = new float[20];
	private TextureRegion region;
	private float color = Color.WHITE_FLOAT_BITS;

	public ShapeDrawer(Batch batch, TextureRegion region) {
		this.batch = batch;
		this.region = region;
	}

	public void setTextureRegion(TextureRegion region) {
		this.region = region;
	}

	public void setColor(Color color) {
		this.color = color.toFloatBits();
	}

	/** fills the polygon's transformed vertices, each triangle drawn as a quad whose last corner repeats its third */
	public void filledPolygon(Polygon polygon) {
		float[] vertices = polygon.getTransformedVertices();
		ShortArray triangles = TRIANGULATOR.computeTriangles(vertices);
		float u = (region.getU() + region.getU2()) / 2, v = (region.getV() + region.getV2()) / 2;
		for (int t = 0; t < triangles.size; t += 3) {
			for (int corner = 0; corner < 4; corner++) {
				int vertex = 2 * triangles.get(t + Math.min(corner, 2));
				int i = 5 * corner;
				quad[i] = vertices[vertex];
				quad[i + 1] = vertices[vertex + 1];
				quad[i + 2] = color;
				quad[i + 3] = u;
				quad[i + 4] = v;
			}
			batch.draw(region.getTexture(), quad, 0, quad.length);
		}
	}
}
