package dressing.reporting.data.handle;

import dressing.model.stock.ModelAccessoire;

/** A line of an accessory or hardware list: the article, how many, and their price. */
public class ArticleCoupe {
	/** the height of one printed line of the list, in pixels */
	public static final int LINE_HEIGHT = 30;
	/** the characters of a name that fit on one printed line */
	public static final int LINE_LENGTH = 40;

	private final ModelAccessoire article;
	private final int order;
	private double number;

	public ArticleCoupe(ModelAccessoire article, int order) {
		this.article = article;
		this.order = order;
		this.number = article.getNumber();
	}

	public ModelAccessoire getArticle() {
		return article;
	}

	public int getOrder() {
		return order;
	}

	public String getName() {
		return article.getName();
	}

	public String getCode() {
		return article.getArticle() != null ? article.getArticle().getCode() : null;
	}

	public double getNumber() {
		return number;
	}

	public void setNumber(double number) {
		this.number = number;
	}

	public double getUnitPrice() {
		return article.getArticle() != null ? article.getArticle().getPrix() : 0;
	}

	public double getTotalPrice() {
		return number * getUnitPrice();
	}

	/** the printed height of the line: a long name wraps on several lines */
	public int getRowHeigh() {
		String name = getName() == null ? "" : getName();
		return LINE_HEIGHT * Math.max(1, (name.length() + LINE_LENGTH - 1) / LINE_LENGTH);
	}
}
