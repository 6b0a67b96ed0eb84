/*
 * Rebuilds objects from XmlNode trees. unmarshall resolves a class from the registered persistable
 * form, the hint or the type attribute. Simple-typed leaves go to a value mapper, simple-typed
 * nodes with children are constructed and filled field by field through recursive calls, map nodes
 * go to MapUnmarshaller, and everything else becomes an Object[]. DPO results are replaced by
 * their get() value.
 */
package zaldalix.persistence.databinding;

import dressing.model.persistence.dpos.DPO;
import dressing.model.persistence.mappers.MapperProvider;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zaldalix.runtime.ReflectionUtils;
import zaldalix.xml.XmlNode;

public class XmlUnmarshaller {


	/**
	 * try to rebuild an object from an xml node
	 * @param valueNode
	 * @param hint if type hint is known
	 * @return deserialised object
	 */
	public Object unmarshall(XmlNode valueNode,Class hint) {
		
		// A registered persistable form overrides the hint. Without one, the type attribute
		// replaces the hint only if it names a DPO subtype; a load failure is printed and the hint
		// is kept.
		final Class<? extends DPO> persistableform = MapperProvider.getInstance().getPersistableType(hint);
		
		String serializedType = valueNode.getAttr("type");
		if(persistableform==null && serializedType!=null) {
			try {
				Class<?> cl = Class.forName(serializedType);
				if( cl!=null && DPO.class.isAssignableFrom(cl) ) {
					hint = cl;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if( persistableform!=null ) {
			hint = persistableform;
		}
		// A node whose type cannot be resolved falls through to the array branch.
		if (isSimpleTypeNode(valueNode, hint)) {
			if (isValueNode(valueNode)) {
				return getValue(valueNode, hint);
			}
			return unmarshallObject(valueNode, hint);
		} else if (isMapNode(valueNode, hint)) {
			return unmarshallMap(valueNode, hint);
		} else {
			return unmarshallArray(valueNode, hint);
		}
	}

 

	/**
	 * Without an array hint, each child gets a null hint and resolves its own type from its
	 * attribute.
	 */
	private Object[] unmarshallArray(XmlNode list, Class hint) {
		
		
		ArrayList<Object> objects = new ArrayList<>();
		
		Class type = null;
		if(hint!=null && hint.isArray()) {
			type = hint.componentType();
		}
		
		
		for (XmlNode node : list.getChildren()) {
			objects.add( unmarshall(node,type)  );
		}
		
		return objects.toArray(new Object[0]);
	}

	private Map unmarshallMap(XmlNode map, Class hint) {
		
		// Maps with no children go to the attribute-based reader.
		if(  map.getFirstChild() != null && map.getFirstChild().getName().equals("entry") ) {
			return MapUnmarshaller.unmarshallMapAsEntrySet(map, this, hint);
		}
		
		return MapUnmarshaller.unmarshallMapBaseonAttribute(map, this, hint);
	}

	private boolean isMapNode(XmlNode valueNode, Class type) {
		
		Class clazz = type;
		if (clazz == null || clazz==Object.class) {
			try {
				String clazzName = valueNode.getAttr("type");
				clazz = ReflectionUtils.getClass(clazzName);
			}
			catch( Exception e) {
				return false;
				
			}
			
		}
		if (Map.class.isAssignableFrom(clazz)) {
			return true;
		}
		return false;
	}

	public static boolean isSimpleTypeNode(XmlNode valueNode, Class type) {
		try {
			Class clazz = null;
			if(type==null) {
				clazz = ReflectionUtils.getClass( valueNode.getAttr("type") );
			}
			else {
				clazz = type;
			}
			if (ReflectionUtils.isSimpleType( clazz )) {
				return true;
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}

	public static boolean isValueNode(XmlNode valueNode) {
		return valueNode.getChildren().isEmpty();
	}

	public static Object getValue(XmlNode valueNode, Class type) {
		
		Class clazz = type;
		if(clazz==null) {
			String typeName = valueNode.getAttr("type");
			try {
				clazz = ReflectionUtils.getClass(typeName);
			} catch (Exception e) {

				e.printStackTrace();
			}
		}
		CustomValueMapper mapper = MapperProvider.getInstance().getValueTypeMapper(clazz);
		return mapper.read(valueNode.getValue(), clazz);
	}

	/**
	 * Needs a public no-argument constructor; if construction fails, null is returned. A failing
	 * child field is printed and skipped.
	 */
	private Object unmarshallObject(XmlNode node, Class type) {

		Class clazz = type;
		if(clazz==null) {
			 clazz = TypeRegister.getType(node);
		}
		if(clazz==null) {
			return null;
		}
		Object o = null;
		try {
			
			o = clazz.getConstructor().newInstance();
			
			
			for (XmlNode n : node.getChildren()) {
				try {
				
					setField(o, n);
				}			
				catch (Exception e) {
					e.printStackTrace();
					
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if(o instanceof DPO) {
			o = ((DPO)o).get();
		}
		return o;
	}

	private void setField(Object o, XmlNode n) {
		// The element name selects the field; unknown names are reported and skipped, and a null
		// value leaves the field at its default.
		Field field = TypeRegister.getField(o.getClass(), n.getName());
		if (field==null) {
			System.err.println("could not find field " + n.getName());
			return;
		}
		Object value = unmarshall(n,field.getType());
		if( value==null) {
			return;
		}
		
		// value to java object
		if( value instanceof DPO ) {
			value = ((DPO)value).get();
		}
		try {
			
			if(!field.trySetAccessible()) {
				ReflectionUtils.findSetter(field).invoke(o, value);
			}
			else {
				// test if is array
				Class compo = field.getType().getComponentType();
				if(compo==null) {
					compo = Object.class; // to prevent null on list typed value deserialization
				}
				value = castValue(value, field.getType(),compo);
				field.set(o, value);
			}
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		
	}

	/**
	 * A non-simple value bound for a non-Map type becomes a list, which is returned as is for List
	 * types or otherwise copied into a new componentType array. For example, an Object[] for a
	 * String[] field becomes a String[].
	 */
	private Object castValue(Object value, Class<?> type, Class componentType) {
		if (value.getClass()==type) {
			return value;
		}
		
		Class clazz = value.getClass();
		if (!ReflectionUtils.isSimpleType( clazz )) //  simple type cast
        {
			
            if (!Map.class.isAssignableFrom(type)) //Map is not compatible with List
            {
                List list = ReflectionUtils.getList(value, componentType);
                if(List.class.isAssignableFrom(type)) {
                	return list;
                }
                
				
				Object array = Array.newInstance(componentType, list.size());
                int i=0;
                for( Object o : list) {
                	Array.set(array, i++, o);
                }
				
				return array;
            }

        }
		else if( clazz.getName()=="java.lang.String" && type.getName()=="long") {
			return Long.valueOf((String)value);
		}
		else  {
			return value;
		}

		return value;
	}

	


}
