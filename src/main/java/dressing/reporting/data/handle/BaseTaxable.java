package dressing.reporting.data.handle;

/** The net amount and the tax of the lines of a report that share a VAT rate. */
public class BaseTaxable {
	private String name;
	private double tva;
	private double totalHT;
	private double totalTva;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getTva() {
		return tva;
	}

	public void setTva(double tva) {
		this.tva = tva;
	}

	public double getTotalHT() {
		return totalHT;
	}

	public void setTotalHT(double totalHT) {
		this.totalHT = totalHT;
	}

	public double getTotalTva() {
		return totalTva;
	}

	public void setTotalTva(double totalTva) {
		this.totalTva = totalTva;
	}
}
