package dressing.reporting.data.handle;

import dressing.model.stock.ModelAccessoire;

import java.util.ArrayList;
import java.util.List;

import param.MechanicDesign;

/**
 * A line of a quote: quantity x unit price gives the gross amount, less the discount (remise, in %) the net amount,
 * plus the VAT (tva, in %) the amount with taxes. A title line only heads the lines below it.
 */
public class ArticleReport {
	private String nb = "";
	private final String name;
	private final String code;
	private double number;
	private final double price;
	private final double remise;
	private final double tva;
	private final boolean isTitle;
	private List<ModelAccessoire> accessories = new ArrayList<>();

	public ArticleReport(String name, String code, double number, double price, double remise, double tva,
			MechanicDesign design, boolean isTitle) {
		this.name = name;
		this.code = code;
		this.number = number;
		this.price = price;
		this.remise = remise;
		this.tva = tva;
		this.isTitle = isTitle;
	}

	/** the lines of the same article (code, name, price, discount and VAT) merged into one, their quantities summed */
	public static List<ArticleReport> compactArticleReports(List<ArticleReport> articles) {
		List<ArticleReport> compacted = new ArrayList<>();
		for (ArticleReport article : articles) {
			ArticleReport same = compacted.stream().filter(a -> a.isSameArticle(article)).findFirst().orElse(null);
			if (same == null) {
				same = new ArticleReport(article.name, article.code, 0, article.price, article.remise, article.tva,
						null, article.isTitle);
				compacted.add(same);
			}
			same.number += article.number;
			same.accessories.addAll(article.accessories);
		}
		return compacted;
	}

	private boolean isSameArticle(ArticleReport other) {
		return isTitle == other.isTitle && String.valueOf(code).equals(String.valueOf(other.code))
				&& String.valueOf(name).equals(String.valueOf(other.name)) && price == other.price
				&& remise == other.remise && tva == other.tva;
	}

	public String getNb() {
		return nb;
	}

	public void setNb(String nb) {
		this.nb = nb;
	}

	public String getName() {
		return name;
	}

	public String getCode() {
		return code;
	}

	public double getNumber() {
		return number;
	}

	public double getPrice() {
		return price;
	}

	public double getRemise() {
		return remise;
	}

	public double getTva() {
		return tva;
	}

	public boolean isTitle() {
		return isTitle;
	}

	public List<ModelAccessoire> getAccessories() {
		return accessories;
	}

	public void setAccessories(List<ModelAccessoire> accessories) {
		this.accessories = new ArrayList<>(accessories);
	}

	public double getBrutHT() {
		return number * price;
	}

	public double getMontantRemise() {
		return getBrutHT() * remise / 100;
	}

	public double getTotal_Net_HT() {
		return getBrutHT() - getMontantRemise();
	}

	public double getMontantTva() {
		return getTotal_Net_HT() * tva / 100;
	}

	public double getTotalTTC() {
		return getTotal_Net_HT() + getMontantTva();
	}
}
