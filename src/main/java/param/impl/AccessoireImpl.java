/*
 * Adds modelId, name, remise, tva and quincailleries to the code and prix inherited from
 * ArticleImpl, each read through value by feature name.
 */
package param.impl;

import java.util.UUID;

import param.Accessoire;
import param.QuincaillerieInstanceGroup;

public class AccessoireImpl extends ArticleImpl implements Accessoire {
	public UUID getModelId() { return value("modelId"); }
	public String getName() { return value("name"); }
	public double getRemise() { return value("remise"); }
	public double getTva() { return value("tva"); }
	public QuincaillerieInstanceGroup getQuincailleries() { return value("quincailleries"); }
}
