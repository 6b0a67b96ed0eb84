package dressing.reporting.data.handle;

import param.Chant;

/** The length of one edge band glued on the pieces, and its cost at the band's price per metre. */
public class DressingChantGroup {
	private final Chant chant;
	private final double totalLongeur;

	/** totalLongeur in mm */
	public DressingChantGroup(Chant chant, double totalLongeur) {
		this.chant = chant;
		this.totalLongeur = totalLongeur;
	}

	public Chant getChant() {
		return chant;
	}

	public double getTotalLongeur() {
		return totalLongeur;
	}

	public double getTotalCost() {
		return totalLongeur / 1000 * chant.getPrix();
	}
}
