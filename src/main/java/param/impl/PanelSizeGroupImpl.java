/*
 * Returns the contained PanelSize list held under the panelSizes feature.
 */
package param.impl;

import org.eclipse.emf.common.util.EList;

import param.PanelSize;
import param.PanelSizeGroup;

public class PanelSizeGroupImpl extends ParamObjectImpl implements PanelSizeGroup {
	public EList<PanelSize> getPanelSizes() { return list("panelSizes"); }
}
