/*
 * Empty ArticleFamilyGroup implementation that relies wholly on ParamObjectImpl.
 */
package param.impl;

import param.ArticleFamilyGroup;

public class ArticleFamilyGroupImpl extends ParamObjectImpl implements ArticleFamilyGroup {
}
