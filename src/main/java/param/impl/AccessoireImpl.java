package param.impl;

import java.util.UUID;

import param.Accessoire;
import param.QuincaillerieInstanceGroup;

public class AccessoireImpl extends ParamObjectImpl implements Accessoire {
	public UUID getModelId() { return value("modelId"); }
	public String getName() { return value("name"); }
	public String getCode() { return value("code"); }
	public double getPrix() { return value("prix"); }
	public double getRemise() { return value("remise"); }
	public double getTva() { return value("tva"); }
	public QuincaillerieInstanceGroup getQuincailleries() { return value("quincailleries"); }
}
