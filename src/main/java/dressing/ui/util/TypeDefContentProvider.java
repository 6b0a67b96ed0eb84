/*
 * Supplies a JFace viewer with the entries of a TypeDef, or with the items of a bare EList,
 * through one shared, lazily created provider.
 */
package dressing.ui.util;

import org.eclipse.emf.common.util.EList;
import org.eclipse.jface.viewers.IStructuredContentProvider;

import param.TypeDef;

/**
 * Content provider listing the elements of a TypeDef
 */
public class TypeDefContentProvider implements IStructuredContentProvider
    {
	private static TypeDefContentProvider instance = null;
	
    /**
     * Do not use directly this class but call {@link TypeDefContentProvider#getInstance()}
     */
    public static TypeDefContentProvider getInstance()
        {
        // Locking on the class makes concurrent first calls create only one shared instance.
        synchronized (TypeDefContentProvider.class)
        	{
            if (null == instance)
            	instance = new TypeDefContentProvider();
            
            return instance;
        	}
        }

	@Override
	public Object[] getElements(Object inputElement)
		{
		if (inputElement != null && inputElement instanceof TypeDef)
			return ((TypeDef) inputElement).getTypedefelement().toArray();
		
        if ( inputElement instanceof EList)
        	return ((EList)inputElement).toArray();
        
        // Any other input, including null, yields null rather than an empty array.
        return null;
		}
    }
