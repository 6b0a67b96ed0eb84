package dressing.reporting.data.handle;

import java.util.List;

import param.Material;

import reporting.data.handle.PieceCoupe;

/** The pieces cut in one material: their area and its cost at the material's price per m². */
public class DressingMaterialGroup {
	private final Material material;
	private final List<PieceCoupe> pieceCoupes;

	public DressingMaterialGroup(Material material, List<PieceCoupe> pieceCoupes) {
		this.material = material;
		this.pieceCoupes = pieceCoupes;
	}

	public Material getMaterial() {
		return material;
	}

	public List<PieceCoupe> getPieceCoupes() {
		return pieceCoupes;
	}

	public int getTotalNumber() {
		return pieceCoupes.stream().mapToInt(PieceCoupe::getNumber).sum();
	}

	/** in m² */
	public double getTotalSurface() {
		return pieceCoupes.stream().mapToDouble(PieceCoupe::getSurface).sum();
	}

	public double getTotalCost() {
		return getTotalSurface() * material.getPrice();
	}
}
