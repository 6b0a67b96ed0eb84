package dressing.reporting.data.handle;

import java.util.List;

/** One printed page of the article lines of a quote. */
public class ReportPage {
	private final List<ArticleReport> articles;
	private final int pageNo;

	public ReportPage(List<ArticleReport> articles, int pageNo) {
		this.articles = articles;
		this.pageNo = pageNo;
	}

	public List<ArticleReport> getArticles() {
		return articles;
	}

	public int getPageNo() {
		return pageNo;
	}
}
