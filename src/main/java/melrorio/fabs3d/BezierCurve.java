/*
 * Builds a libGDX model of a tube that follows a Bezier curve through the given control points. It
 * samples segments + 1 rings of SIDES points, each ring lying across the curve's tangent. It then
 * joins each pair of neighbouring rings with quads in one light-grey mesh part. The model is built
 * once, in the constructor, and getModel returns it.
 */
package melrorio.fabs3d;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.utils.MeshPartBuilder;
import com.badlogic.gdx.graphics.g3d.utils.ModelBuilder;
import com.badlogic.gdx.math.Bezier;
import com.badlogic.gdx.math.Vector3;

/** A pipe along the Bezier curve of its control points: a tube of RADIUS metres, sampled in segments */
public class BezierCurve {
	private static final float RADIUS = 0.02f;
	private static final int SIDES = 8;
	private final Model model;

	public BezierCurve(int segments, Vector3[] controlPoints) {
		Bezier<Vector3> curve = new Bezier<>(controlPoints);
		Vector3[][] rings = new Vector3[segments + 1][];
		for (int i = 0; i <= segments; i++) {
			float t = (float) i / segments;
			Vector3 center = curve.valueAt(new Vector3(), t);
			Vector3 tangent = curve.derivativeAt(new Vector3(), t).nor();
			// A vector across the tangent comes from crossing it with Y, or with X when the
			// tangent is within |y| ≥ 0.9 of Y, so the cross product never nears zero; it is then
			// scaled to RADIUS.
			Vector3 side = tangent.cpy().crs(Math.abs(tangent.y) < 0.9f ? Vector3.Y : Vector3.X).nor().scl(RADIUS);
			rings[i] = new Vector3[SIDES];
			// Ring points are the side vector turned about the tangent in 360/SIDES steps (45° for
			// 8), then moved onto the curve.
			for (int k = 0; k < SIDES; k++)
				rings[i][k] = side.cpy().rotate(tangent, 360f * k / SIDES).add(center);
		}
		ModelBuilder builder = new ModelBuilder();
		builder.begin();
		MeshPartBuilder part = builder.part("pipe", GL20.GL_TRIANGLES, Usage.Position | Usage.Normal,
				new Material(ColorAttribute.createDiffuse(Color.LIGHT_GRAY)));
		for (int i = 0; i < segments; i++) {
			for (int k = 0; k < SIDES; k++) {
				// a and b lie on ring i, c and d on ring i + 1; the modulo wraps the last side
				// back to point 0.
				Vector3 a = rings[i][k], b = rings[i][(k + 1) % SIDES], c = rings[i + 1][(k + 1) % SIDES], d = rings[i + 1][k];
				Vector3 normal = b.cpy().sub(a).crs(d.cpy().sub(a)).nor();
				part.rect(a, b, c, d, normal);
			}
		}
		model = builder.end();
	}

	public Model getModel() {
		return model;
	}
}
