/*
 * Exposes a group's quincaillerie instances as the EList that the inherited list accessor returns
 * for the key "quincailleries".
 */
package param.impl;

import org.eclipse.emf.common.util.EList;

import param.QuincaillerieInstance;
import param.QuincaillerieInstanceGroup;

public class QuincaillerieInstanceGroupImpl extends ParamObjectImpl implements QuincaillerieInstanceGroup {
	public EList<QuincaillerieInstance> getQuincailleries() { return list("quincailleries"); }
}
