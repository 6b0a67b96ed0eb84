/*
 * Reads code and prix by feature name; AccessoireImpl extends this class.
 */
package param.impl;

import param.Article;

public class ArticleImpl extends ParamObjectImpl implements Article {
	public String getCode() { return value("code"); }
	public double getPrix() { return value("prix"); }
}
