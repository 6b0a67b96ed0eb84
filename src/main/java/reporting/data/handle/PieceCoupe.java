package reporting.data.handle;

import java.util.ArrayList;
import java.util.List;

import com.badlogic.gdx.math.Vector3;

import dressing.cam.model.Util;
import dressing.model.Piece2D;
import param.Material;

/** A line of the cut list: identical pieces (same name, material and sizes) counted together. */
public class PieceCoupe {
	private final String name;
	private final List<Piece2D> pieces = new ArrayList<>();

	public PieceCoupe(String name, Piece2D piece) {
		this.name = name;
		pieces.add(piece);
	}

	public boolean contains(Piece2D piece) {
		Piece2D first = pieces.get(0);
		return name.equals(piece.getName()) && first.getMaterial() == piece.getMaterial()
				&& first.getSize().epsilonEquals(piece.getSize(), 0.01f);
	}

	public void addPiece(Piece2D piece) {
		pieces.add(piece);
	}

	public String getName() {
		return name;
	}

	public int getNumber() {
		return pieces.size();
	}

	public Material getMaterial() {
		return pieces.get(0).getMaterial();
	}

	/** the cut sizes of one piece: length, width and thickness in mm */
	public Vector3 getDimension() {
		return Util.getMaterialDependentDimention(pieces.get(0), false, false, false);
	}

	/** the area of all the pieces of the line, in m² */
	public double getSurface() {
		Vector3 dimension = getDimension();
		return dimension.x * dimension.y * getNumber() / 1e6;
	}
}
