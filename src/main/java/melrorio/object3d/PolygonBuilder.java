package melrorio.object3d;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.utils.MeshPartBuilder;
import com.badlogic.gdx.graphics.g3d.utils.MeshPartBuilder.VertexInfo;
import com.badlogic.gdx.graphics.g3d.utils.ModelBuilder;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import dressing.mathutils.MathUtilities;
import dressing.mathutils.Triangle;

import melrorio.fabs3d.Planche;

import geometry.CompoundObject;
import geometry.EarClipper;

import java.util.ArrayList;

/** Builds 3D meshes of flat outlines */
public class PolygonBuilder {
	private static final ModelBuilder modelBuilder = new ModelBuilder();

	/** the model of a flat object: its border, less its hole, extruded from yMin to yMax, placed by its world transform */
	public static Model createModel(CompoundObject geometry, float yMin, float yMax) {
		modelBuilder.begin();
		createPolygoneNode(modelBuilder, "geometry", geometry.getBorder().getVertices(), geometry.getExtrusionVertices(),
				new Material(ColorAttribute.createDiffuse(Color.LIGHT_GRAY)), geometry.getWorldTransform(), new float[] { yMin, yMax });
		return modelBuilder.end();
	}

	public static ModelBuilder getModelBuilder() {
		return modelBuilder;
	}

	/**
	 * Adds to the model being built a node: the border (with an optional hole) in its plane, extruded along the
	 * plane's z between extrusion[0] and extrusion[1], then placed by transform. Texture coordinates are the plane
	 * coordinates.
	 */
	public static void createPolygoneNode(ModelBuilder mb, String id, ArrayList<Vector2> border, ArrayList<Vector2> hole,
			Material material, Matrix4 transform, float[] extrusion) {
		ArrayList<Vector2> outer = new ArrayList<>(border);
		MathUtilities.setWinding(outer, 1);
		ArrayList<Vector2> inner = new ArrayList<>(hole);
		MathUtilities.setWinding(inner, -1);
		float z0 = Math.min(extrusion[0], extrusion[1]);
		float z1 = Math.max(extrusion[0], extrusion[1]);
		mb.node().id = id;
		MeshPartBuilder part = mb.part(id, GL20.GL_TRIANGLES, Usage.Position | Usage.Normal | Usage.TextureCoordinates, material);
		part.setVertexTransform(transform);
		for (Triangle triangle : EarClipper.triangulate(new ArrayList<>(outer), inner)) {
			Vector2 a = triangle.getV0(), b = triangle.getV1(), c = triangle.getV2();
			if (b.cpy().sub(a).crs(c.cpy().sub(a)) < 0) {
				Vector2 swap = b;
				b = c;
				c = swap;
			}
			part.triangle(vertex(a, z1, Vector3.Z), vertex(b, z1, Vector3.Z), vertex(c, z1, Vector3.Z));
			if (z1 > z0) {
				Vector3 back = new Vector3(0, 0, -1);
				part.triangle(vertex(a, z0, back), vertex(c, z0, back), vertex(b, z0, back));
			}
		}
		if (z1 > z0) {
			addSides(part, outer, z0, z1);
			addSides(part, inner, z0, z1);
		}
	}

	/** adds to the current node the board: its outline extruded over its thickness, placed in the unit */
	public static void createPiece3D(ModelBuilder mb, Planche planche) {
		createPart(mb, planche, GL20.GL_TRIANGLES, Usage.Position | Usage.Normal | Usage.TextureCoordinates, planche.getMaterial());
	}

	/** adds to the current node the edges of the board */
	public static void createPieceSketch(ModelBuilder mb, Planche planche) {
		createPart(mb, planche, GL20.GL_LINES, Usage.Position, new Material());
	}

	private static void createPart(ModelBuilder mb, Planche planche, int primitive, long attributes, Material material) {
		MeshPartBuilder part = mb.part("piece_" + planche.getPiece2D().getName(), primitive, attributes, material);
		part.setVertexTransform(planche.getTransform().cpy().inv());
		ArrayList<Vector2> outline = planche.getLocalVertices();
		float t = planche.getThickness() / 2;
		Vector3[] front = new Vector3[outline.size()], back = new Vector3[outline.size()];
		for (int i = 0; i < outline.size(); i++) {
			front[i] = new Vector3(outline.get(i), t);
			back[i] = new Vector3(outline.get(i), -t);
		}
		if (primitive == GL20.GL_LINES) {
			for (int i = 0; i < outline.size(); i++) {
				int j = (i + 1) % outline.size();
				part.line(front[i], front[j]);
				part.line(back[i], back[j]);
				part.line(front[i], back[i]);
			}
			return;
		}
		part.rect(front[0], front[1], front[2], front[3], Vector3.Z);
		part.rect(back[3], back[2], back[1], back[0], new Vector3(0, 0, -1));
		addSides(part, outline, -t, t);
	}

	private static VertexInfo vertex(Vector2 p, float z, Vector3 normal) {
		return new VertexInfo().setPos(p.x, p.y, z).setNor(normal).setUV(p.x, p.y);
	}

	// one quad per edge of the loop, facing right of its direction
	private static void addSides(MeshPartBuilder part, ArrayList<Vector2> loop, float z0, float z1) {
		for (int i = 0; i < loop.size(); i++) {
			Vector2 p = loop.get(i), q = loop.get((i + 1) % loop.size());
			Vector3 normal = new Vector3(q.y - p.y, p.x - q.x, 0).nor();
			part.rect(new Vector3(p, z0), new Vector3(q, z0), new Vector3(q, z1), new Vector3(p, z1), normal);
		}
	}
}
