/*
 * Binds ParamMapImpl to Axe keys, Delimeter EList values and AxisDelimitersEntry entries, and adds
 * no code.
 */
package param.impl;

import org.eclipse.emf.common.util.EList;

import param.Axe;
import param.AxisDelimitersEntry;
import param.AxisDelimitersMap;
import param.Delimeter;

public class AxisDelimitersMapImpl extends ParamMapImpl<Axe, EList<Delimeter>, AxisDelimitersEntry> implements AxisDelimitersMap {
}
