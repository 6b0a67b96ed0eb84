/*
 * Wraps an accessory instance with an id, a display name and a count, and keeps the article that
 * the instance refers to.
 */
package dressing.model.stock;

import java.util.UUID;

import param.AccessoireInstance;
import param.Article;

/** An accessory counted in a kitchen or an element. */
public class ModelAccessoire {
	private final AccessoireInstance accessoire;
	private UUID id;
	private String name;
	/**
	 * Starts at 0 rather than null, so a count that was never set reads as zero.
	 */
	private Integer number = 0;
	/**
	 * Protected so that a subclass can replace it with an article other than the accessory's.
	 */
	protected Article article;

	public ModelAccessoire(AccessoireInstance accessoire) {
		this.accessoire = accessoire;
		// A null accessory leaves the article null instead of failing.
		this.article = accessoire != null ? accessoire.getAccessoire() : null;
	}

	public AccessoireInstance getAccessoire() {
		return accessoire;
	}

	public Article getArticle() {
		return article;
	}

	public void setId(UUID id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getNumber() {
		return number;
	}

	public void setNumber(Integer number) {
		this.number = number;
	}
}
