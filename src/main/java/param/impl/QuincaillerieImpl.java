package param.impl;

import java.util.UUID;

import param.Quincaillerie;

public class QuincaillerieImpl extends ParamObjectImpl implements Quincaillerie {
	public UUID getModelId() { return value("modelId"); }
	public String getCode() { return value("code"); }
	public double getPrix() { return value("prix"); }
}
