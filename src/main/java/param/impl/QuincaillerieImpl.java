/*
 * An ArticleImpl that also exposes the UUID stored under the key "modelId".
 */
package param.impl;

import java.util.UUID;

import param.Quincaillerie;

public class QuincaillerieImpl extends ArticleImpl implements Quincaillerie {
	public UUID getModelId() { return value("modelId"); }
}
