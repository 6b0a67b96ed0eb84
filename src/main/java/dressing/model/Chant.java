package dressing.model;

/** An edge band of the library, as listed by ModelProvider. */
public class Chant {
	/**
	 * A new band has a null name and a zero epaisseur until set.
	 */
	private String name;
	private double epaisseur;

	public void setName(String name) {
		this.name = name;
	}

	public void setEpaisseur(double epaisseur) {
		this.epaisseur = epaisseur;
	}
}
