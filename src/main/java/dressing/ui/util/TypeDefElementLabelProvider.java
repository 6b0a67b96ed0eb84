package dressing.ui.util;

import org.eclipse.jface.viewers.LabelProvider;

import param.TypeDefElement;

/**
 * This class provides texts describing a TypeDefElement
 * <b>Warning:</b> This class is a singleton
 */
public class TypeDefElementLabelProvider extends LabelProvider
    {

    private static TypeDefElementLabelProvider instance = null;
    
    /**
     * Use this method instead of using the constructor <br>
     * (This class is a singleton)
     * @return the unique instance of <tt>TypeDefElementLabelProvider</tt>
     */
    public static TypeDefElementLabelProvider getInstance()
        {
        synchronized (TypeDefElementLabelProvider.class)
        	{
        	
            if (null == instance)
                    instance = new TypeDefElementLabelProvider();
            
            return instance;
        	}
        
        }

    @Override
    public String getText (Object element)
        {
        if (element != null && element instanceof TypeDefElement)
            {
            TypeDefElement value = (TypeDefElement) element;
            return value.getName();
            }

        return "";
        }    
    }
