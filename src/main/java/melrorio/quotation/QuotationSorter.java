package melrorio.quotation;

import java.util.ArrayList;
import java.util.Comparator;

/** The outer dimension lines of the plan, longest first, so that the longer ones are laid out first */
public class QuotationSorter {
	private static QuotationSorter instance;
	private final ArrayList<Quotation> quotations = new ArrayList<>();

	public static synchronized QuotationSorter getInstance() {
		if (instance == null) {
			instance = new QuotationSorter();
		}
		return instance;
	}

	public void setQuotations(ArrayList<Quotation> quotations) {
		this.quotations.clear();
		this.quotations.addAll(quotations);
		this.quotations.sort(Comparator.comparingDouble(Quotation::getLength).reversed());
	}
}
