package melrorio.fabs3d;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import dressing.model.DesignObject3D;
import dressing.model.Piece2D;
import dressing.model.PieceMaterialType;

import melrorio.object3d.KitchenElement;
import melrorio.shaders.PbrMaterial;

import java.io.File;
import java.util.ArrayList;

/**
 * A board of a unit in 3D (metres, in the unit's space): its outline in its own plane (u, v), its thickness along
 * the plane's normal, the transform from the unit's space to the plane's, and its material.
 */
public class Planche {
	private final Piece2D piece2D;
	private final KitchenElement element;
	private final ArrayList<Vector2> localVertices = new ArrayList<>();
	private final Matrix4 transform = new Matrix4();
	private final Vector3 center = new Vector3();
	private final Vector3 halfExtents = new Vector3();
	private float thickness;
	private PbrMaterial material;

	public Planche(Piece2D piece2D, KitchenElement element) {
		this.piece2D = piece2D;
		this.element = element;
	}

	/** the outline, centre and thickness from the piece's place in the unit; the plane's normal is its thinnest side */
	public void setVertices() {
		DesignObject3D unit = element.getDesignObject();
		Vector3 size = piece2D.getSize().scl(0.001f);
		center.set((float) (piece2D.getXPosABS() - unit.getXPosABS()), (float) (piece2D.getYPosABS() - unit.getYPosABS()),
				(float) (piece2D.getZPosABS() - unit.getZPosABS())).scl(0.001f).mulAdd(size, 0.5f);
		halfExtents.set(size).scl(0.5f);
		Vector3 u, v, w;
		if (size.x <= size.y && size.x <= size.z) {
			u = new Vector3(0, 0, -1);
			v = new Vector3(Vector3.Y);
			w = new Vector3(Vector3.X);
		} else if (size.y <= size.z) {
			u = new Vector3(Vector3.X);
			v = new Vector3(0, 0, -1);
			w = new Vector3(Vector3.Y);
		} else {
			u = new Vector3(Vector3.X);
			v = new Vector3(Vector3.Y);
			w = new Vector3(Vector3.Z);
		}
		float a = Math.abs(size.dot(u)) / 2, b = Math.abs(size.dot(v)) / 2;
		thickness = Math.abs(size.dot(w));
		localVertices.clear();
		localVertices.add(new Vector2(-a, -b));
		localVertices.add(new Vector2(a, -b));
		localVertices.add(new Vector2(a, b));
		localVertices.add(new Vector2(-a, b));
		transform.set(u, v, w, center).inv();
	}

	/** the piece's finish with its texture (the colour alone when the piece shows its colour) */
	public PbrMaterial getMaterial() {
		if (material == null) {
			PieceMaterialType look = piece2D.getMaterialType();
			material = look.getMaterial() == null ? new PbrMaterial(piece2D.getName()) : new PbrMaterial(look.getMaterial());
			if (material.getAlbedo() == null)
				material.setAlbedo(new Vector3(0.8f, 0.8f, 0.8f));
			if (!look.isIsColor() && look.getTexture() != null && new File(look.getTexture()).isFile())
				material.setAlbedoMapPath(look.getTexture());
		}
		return material;
	}

	public Piece2D getPiece2D() {
		return piece2D;
	}

	public ArrayList<Vector2> getLocalVertices() {
		return localVertices;
	}

	/** from the unit's space to the plane's (u, v along the outline, z along the thickness, origin at the centre) */
	public Matrix4 getTransform() {
		return transform;
	}

	public float getThickness() {
		return thickness;
	}

	public Vector3 getCenter() {
		return center;
	}

	public Vector3 getHalfExtents() {
		return halfExtents;
	}
}
