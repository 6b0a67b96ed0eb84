package melrorio.object3d;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

import melrorio.fabs3d.Quad;
import melrorio.quotation.Object3DQuotation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.frs.svg.LineSegment;

/**
 * A 3D instance in the scene, placed at its world object's position and rotation. Its add-ons (knobs, profiles,
 * feet) are placed in its own space and drawn with it.
 */
public class Object3D extends ModelInstance {
	private WorldObject worldObject;
	private final Vector3 dimension = new Vector3();
	private final Vector3 center = new Vector3();
	private final BoundingBox effectiveBoundingBox = new BoundingBox();
	private final List<Object3D> addOns = new ArrayList<>();

	public Object3D(Model model) {
		super(model);
		calculateProperties();
	}

	/** the model's centre is put on the object's position, turned by its rotation about y */
	public Object3D(WorldObject worldObject) {
		this(worldObject.getModel().getModel());
		this.worldObject = worldObject;
		if (worldObject.getRealWorldPosition() != null) {
			transform.setToTranslation(worldObject.getRealWorldPosition()).rotate(Vector3.Y, worldObject.getRotation())
					.translate(-center.x, -center.y, -center.z);
			calculateProperties();
		}
	}

	/** size and centre of the instance in the world, along the world axes */
	public void calculateProperties() {
		BoundingBox box = calculateBoundingBox(new BoundingBox()).mul(transform);
		box.getDimensions(dimension);
		box.getCenter(center);
	}

	/** the box the instance occupies in the world */
	public void calculateEffectiveBoundingBox() {
		calculateBoundingBox(effectiveBoundingBox).mul(transform);
	}

	public Vector3 getDimension() {
		return dimension;
	}

	/** the centre in the world (of the last calculateProperties) */
	public Vector3 getPosition() {
		return center;
	}

	/** half the diagonal of the world box */
	public float getRadius() {
		return dimension.len() / 2;
	}

	public boolean contains(Vector3 point) {
		return getRotatedBoundingBox().contains(point);
	}

	/** turns the instance (and its add-ons) about the axis through its centre */
	public void rotate(Vector3 axis, float degrees) {
		Vector3 c = center.cpy();
		transform.set(new Matrix4().translate(c).rotate(axis, degrees).translate(-c.x, -c.y, -c.z).mul(transform));
	}

	/** the turn about y (0..90 degrees) that gives the smallest box along the world axes */
	public float getOptimalVolumeAngle() {
		List<Vector3> corners = getRotatedBoundingBox().getCorners();
		float best = 0, bestVolume = Float.MAX_VALUE;
		BoundingBox box = new BoundingBox();
		for (int angle = 0; angle < 90; angle++) {
			box.inf();
			for (Vector3 corner : corners) {
				box.ext(corner.cpy().sub(center).rotate(Vector3.Y, angle));
			}
			float volume = box.getWidth() * box.getHeight() * box.getDepth();
			if (volume < bestVolume - 1e-6f) {
				bestVolume = volume;
				best = angle;
			}
		}
		return best;
	}

	/** the model's own box placed by the transform */
	public RotatedBox getRotatedBoundingBox() {
		return new RotatedBox(calculateBoundingBox(new BoundingBox()), transform);
	}

	/** the dimension lines of the box: width along the top front edge, height and depth along the right edges */
	public List<Object3DQuotation> getQuotations() {
		List<Vector3> c = getRotatedBoundingBox().getCorners();
		List<Object3DQuotation> quotations = new ArrayList<>();
		quotations.add(new Object3DQuotation(c.get(6).cpy(), c.get(7).cpy(), this));
		quotations.add(new Object3DQuotation(c.get(5).cpy(), c.get(7).cpy(), this));
		quotations.add(new Object3DQuotation(c.get(3).cpy(), c.get(7).cpy(), this));
		return quotations;
	}

	/** moves the instance by the translation */
	public void translate(Vector3 translation) {
		transform.trn(translation);
		calculateProperties();
	}

	/** draws the twelve edges of its box with the program (its uniforms color and model), yellow when no colour is given */
	public void drawBoundaries(ShaderProgram program, Color color) {
		List<Vector3> corners = getRotatedBoundingBox().getCorners();
		float[] vertices = new float[12 * 2 * 3];
		int n = 0;
		for (int i = 0; i < 8; i++) {
			for (int bit = 1; bit < 8; bit <<= 1) {
				if ((i & bit) == 0) {
					for (Vector3 corner : new Vector3[] { corners.get(i), corners.get(i | bit) }) {
						vertices[n++] = corner.x;
						vertices[n++] = corner.y;
						vertices[n++] = corner.z;
					}
				}
			}
		}
		Mesh mesh = new Mesh(true, 24, 0, new VertexAttribute(Usage.Position, 3, "a_position"));
		mesh.setVertices(vertices);
		program.begin();
		Color c = color == null ? Color.YELLOW : color;
		program.setUniformf("color", c.r, c.g, c.b, c.a);
		program.setUniformMatrix("model", new Matrix4());
		mesh.render(program, GL20.GL_LINES);
		program.end();
		mesh.dispose();
	}

	public void addOns(Object3D... objects) {
		addOns.addAll(Arrays.asList(objects));
	}

	public List<Object3D> getAddOns() {
		return addOns;
	}

	/** the renderables of the model, then those of the add-ons placed by this transform */
	@Override
	public void getRenderables(Array<Renderable> renderables, Pool<Renderable> pool) {
		super.getRenderables(renderables, pool);
		for (Object3D addOn : addOns) {
			int first = renderables.size;
			addOn.getRenderables(renderables, pool);
			for (int i = first; i < renderables.size; i++) {
				renderables.get(i).worldTransform.mulLeft(transform);
			}
		}
	}

	public WorldObject getWorldObject() {
		return worldObject;
	}

	/** A box turned in space: corners i = x + 2y + 4z (0: min, 1: max per axis), its six faces and twelve edges */
	public static class RotatedBox {
		private final List<Vector3> corners = new ArrayList<>();

		public RotatedBox(BoundingBox box, Matrix4 transform) {
			for (int i = 0; i < 8; i++) {
				corners.add(new Vector3((i & 1) == 0 ? box.min.x : box.max.x, (i & 2) == 0 ? box.min.y : box.max.y,
						(i & 4) == 0 ? box.min.z : box.max.z).mul(transform));
			}
		}

		public List<Vector3> getCorners() {
			return corners;
		}

		public List<Quad> getSides() {
			int[][] faces = {{0, 2, 3, 1}, {4, 5, 7, 6}, {0, 4, 6, 2}, {1, 3, 7, 5}, {0, 1, 5, 4}, {2, 6, 7, 3}};
			List<Quad> sides = new ArrayList<>();
			for (int[] f : faces) {
				sides.add(new Quad(corners.get(f[0]), corners.get(f[1]), corners.get(f[2]), corners.get(f[3])));
			}
			return sides;
		}

		public List<LineSegment> getEdges() {
			List<LineSegment> edges = new ArrayList<>();
			for (int i = 0; i < 8; i++) {
				for (int axis = 1; axis < 8; axis <<= 1) {
					if ((i & axis) == 0) {
						edges.add(new LineSegment(corners.get(i).cpy(), corners.get(i | axis).cpy()));
					}
				}
			}
			return edges;
		}

		/** inside every face (faces turn outwards) */
		public boolean contains(Vector3 point) {
			for (Quad side : getSides()) {
				if (point.cpy().sub(side.getVertices()[0]).dot(side.getNormal()) > 1e-4f)
					return false;
			}
			return true;
		}
	}
}
