package reporting.data.handle;

import java.util.ArrayList;
import java.util.List;

import dressing.model.Piece2D;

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
}
