/*
 * Gathers either the accessories or the hardware of a Space3DFree into numbered ArticleCoupe rows,
 * then totals their price and quantity, formats the cost, and splits the rows into pages by row
 * height. The constructor runs calculate on the gathered rows, and calculate can be called again
 * with another list to replace the rows and recompute everything.
 */
package dressing.reporting.data.handle;

import dressing.model.Space3DFree;
import dressing.model.stock.ModelAccessoire;
import dressing.model.stock.ModelQuincaillerie;
import dressing.ui.util.StaticUiObjects;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class AccessoireGroupCoupe {

	private Space3DFree dressing;
	private double totalPrice = 0;
	private double totalNumber = 0;
	private List<ArticleCoupe> articles = new ArrayList<>();
	private List<List<ArticleCoupe>> articlespaginated = new ArrayList<>();
	private String sTotalAccessoireCost;

	/**
	 * Page height limit read by calculate; since the constructor already calls calculate, a new
	 * value only takes effect on a later calculate call.
	 */
	public int maxarticlesPageSize = 1080;

	public AccessoireGroupCoupe(Space3DFree dressing, boolean isAccessoir) {

		this.dressing = dressing;
		// Rows are numbered from 1 in the order of the dressing's list.
		int ordre = 1;
		if (dressing != null) {
			if (isAccessoir) {
				if (dressing.getAccessoires() != null && !dressing.getAccessoires().isEmpty())
					for (ModelAccessoire accessoire : dressing.getAccessoires()) {
						articles.add(new ArticleCoupe(accessoire, ordre));
						ordre++;
					}
			}
			if (!isAccessoir) {
				if (dressing.getQuincailleries() != null && !dressing.getQuincailleries().isEmpty())
					for (ModelQuincaillerie accessoire : dressing.getQuincailleries()) {
						articles.add(new ArticleCoupe(accessoire, ordre));
						ordre++;
					}
			}

		}
		calculate(articles);
	}

	public void calculate(List<ArticleCoupe> articles) {
		// A null or empty list returns early, so after construction with no rows the cost text
		// stays null and the page list stays empty.
		if (articles == null || articles.isEmpty())
			return;
		this.articles = articles;
		totalPrice = articles.stream().mapToDouble(ArticleCoupe::getTotalPrice).sum();
		totalNumber = articles.stream().mapToDouble(ArticleCoupe::getNumber).sum();

		sTotalAccessoireCost = StaticUiObjects.decimalMoneyFormat.format(totalPrice);

		int size = 0;
		articlespaginated = new ArrayList<>();

		// split the articles into pages whose summed row heights stay within maxarticlesPageSize
		List<ArticleCoupe> articlestruncated = new ArrayList<>();
		ConcurrentLinkedQueue<ArticleCoupe> queue = new ConcurrentLinkedQueue<>(articles);

		while (queue.size() > 0) {
			ArticleCoupe article = queue.poll();
			// With a limit of 1080 and row heights 500, 500, 200, the first two rows sum to 1000,
			// and 1000 + 200 exceeds 1080, so the rows split into pages [500, 500] and [200].
			if (size > maxarticlesPageSize || (size + article.getRowHeigh()) > maxarticlesPageSize) {

				// Skips adding an empty page when the very first row is already taller than the
				// limit; such a row still gets a page of its own.
				if (articlestruncated.size() > 0)
					articlespaginated.add(articlestruncated);
				articlestruncated = new ArrayList<>();
				size = 0;
				articlestruncated.add(article);
				size += article.getRowHeigh();
			} else {
				articlestruncated.add(article);
				size += article.getRowHeigh();
			}

		}
		// Adds the last page, which the loop never closes.
		if (articlestruncated.size() > 0)
			articlespaginated.add(articlestruncated);

	}

	public Space3DFree getDressing() {
		return dressing;
	}

	public List<ArticleCoupe> getArticles() {
		return articles;
	}

	public double getTotalPrice() {
		return totalPrice;
	}

	public double getTotalNumber() {
		return totalNumber;
	}

	public String getsTotalAccessoireCost() {
		return sTotalAccessoireCost;
	}

	public List<List<ArticleCoupe>> getArticlespaginated() {
		return articlespaginated;
	}

	public int getMaxarticlesPageSize() {
		return maxarticlesPageSize;
	}

}
