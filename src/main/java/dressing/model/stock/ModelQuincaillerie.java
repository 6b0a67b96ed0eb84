package dressing.model.stock;

import param.QuincaillerieInstance;

/** A hardware item counted with the accessory it belongs to. */
public class ModelQuincaillerie extends ModelAccessoire {
	private final QuincaillerieInstance quincaillerie;

	public ModelQuincaillerie(QuincaillerieInstance quincaillerie, ModelAccessoire accessoire) {
		super(accessoire.getAccessoire());
		this.quincaillerie = quincaillerie;
		this.article = quincaillerie.getQuincaillerie();
	}
}
