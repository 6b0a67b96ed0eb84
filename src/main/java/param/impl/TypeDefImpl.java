/*
 * A type definition made of a key and an element list. getElement scans that list in order and
 * returns the first element whose key equals the one asked for, or null if none does.
 */
package param.impl;

import org.eclipse.emf.common.util.EList;

import param.TypeDef;
import param.TypeDefElement;

public class TypeDefImpl extends ParamObjectImpl implements TypeDef {
	public String getKey() { return value("key"); }
	public EList<TypeDefElement> getTypedefelement() { return list("typedefelement"); }

	public TypeDefElement getElement(String key) {
		// The key must not be null because it is the receiver of equals; an element whose own key
		// is null never matches.
		for (TypeDefElement element : getTypedefelement())
			if (key.equals(element.getKey()))
				return element;
		return null;
	}
}
