package blackboard.servlet.tags.grid;

import blackboard.servlet.tags.grid.impl.ElementAttribute;
import blackboard.util.TextFormat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.jsp.JspTagException;

/**
 * Abstract base class for grid elements.
 */
public abstract class GridElement
	implements IGridElement
{
	/**
	 * Template element ID.
	 */
	protected static final String TEMPLATE_ELEMENT = "@elementid@";

	/**
	 * Boolean value indicating that that this element should be used in
	 * VIEW mode only.

	 */
	boolean _isReadOnly;

	/**
	 * Boolean value indicating whether the safe flag should be set
	 */
	boolean _isSafeEditMode;

	/**
	 * Element attributes.
	 */
	Map<String, String> _attrMap = new HashMap<String, String>();

	/**
	 * The element identifier.
	 */
	String _identifier;

	/**
    *Sets the readonly flag for this element.
    *
    *@param val True to use only VIEW mode, otherwise false.
    */

    public void setIsReadOnly(boolean val)
    {
    	_isReadOnly = val;
    }

    /**
     * Returns whether this GridElement should only be in VIEW mode.
     * 
     * @return True if VIEW mode only, else false.
     */
    public boolean getIsReadOnly()
    {
    	return _isReadOnly;
    }

	/**
	 * Set flag whether to set safe flag or not.
	 * 
	 * @param isSafeEditMode If true, the content editor will set the safe flag.
	 */
	public void setIsSafeEditMode(boolean isSafeEditMode)
    {
		_isSafeEditMode = isSafeEditMode;
	}

    /**
     * Return whether the GridElement will set safe edit mode or not. If true, the content
     * editor will be created to be in safe edit mode.
     * 
     * @return True if safe edit mode, else false.
     */
    public boolean getIsSafeEditMode() 
    {
    	return _isSafeEditMode;
    }

    /**
     * Get the generated HTML.
     */
    public String getHtml() 
    	throws JspTagException 
    {
    	// Read only elements always render the view form; everything else renders the edit form.
    	if (getIsReadOnly())
    	{
    		return getViewHtml();
    	}

    	return getEditHtml();
    }

    /**
     * Set an attribute
     *
     * @param name The name of the attribute.
     * @param value The attribute value.
     */
    public void setAttribute(String name, String value)

    {
    	// Keys are unique, so setting the same name again replaces the earlier value; HashMap
    	// order means hidden fields come out in no fixed order.
    	_attrMap.put(name, value);
    }

    /**
     * Get an attribute.
     * 
     * @param name The name of an attribute.
     * @return The value of the named attribute.
     */
    public String getAttribute(String name)

    {
    	return _attrMap.get(name);
    }

    /**
     * Get hidden attributes html
     *
     * @param gridIdentifier The identifier of the GridView object to which this element belongs.
     * @return The Html containing hidden attribute values
     */
    public String getAttributeHtml(String gridIdentifier)
    {
    	// The gridIdentifier argument is not used; names come from getElementId only, e.g. element
    	// "column.g1.c2" and key "x" give "column.g1.c2.x".
    	StringBuilder sb = new StringBuilder();
    	Iterator<Map.Entry<String, String>> itr = _attrMap.entrySet().iterator();

    	while(itr.hasNext())
    	{
    		Map.Entry<String, String> entry = itr.next();

    		sb.append(generateHiddenAttribute(getElementId() + "." + entry.getKey(), 
    						entry.getValue()));
    	}
    	return sb.toString();
    }

    /**
     * Get the element id.
     */
    public String getIdentifier()
    {
    	return _identifier;
    }

    /**
     * Set the element id.
     */
    public void setIdentifier(String val)
    {
    	_identifier = val;
    }

    
    /**
     * Generate a hidden attribute.
     * 
     * @param name The attribute name.
     * @param value The attribute value.
     * @return The generate attribute
     */
    protected String generateHiddenAttribute(String name, String value)
    {
    	StringBuilder sb = new StringBuilder();
    	sb.append("<input type='hidden' name='");
    	sb.append(name);
    	sb.append("' value ='");
    	// The value is passed through TextFormat before being put in the single-quoted value
    	// attribute, while the name is written as given.
    	sb.append(TextFormat.format(value, 0));
    	sb.append("'/>");
    	return sb.toString();
    }

    /**
     * Get hidden attributes list
     *
     * @param gridIdentifier The identifier of the GridView object to which this element belongs.
     * @return The List containing hidden attribute values
     */
    public List<ElementAttribute> getHiddenAttributeList(String gridIdentifier)
    {
        List<ElementAttribute> hiddenAttributeList = new ArrayList<ElementAttribute>();
        Iterator<Map.Entry<String, String>> itr = _attrMap.entrySet().iterator();

        while(itr.hasNext())
        {
            Map.Entry<String, String> entry = itr.next();
            // Built the same way as getAttributeHtml, but as name and value pairs for a renderer
            // instead of ready HTML.
            hiddenAttributeList.add(new ElementAttribute(getElementId() + "." + entry.getKey(),
                            TextFormat.format(entry.getValue(), 0)));
        }
        return hiddenAttributeList;
    }
    /**
     * Returns whether this grid element is a template element.
     */
    public boolean isTemplateElement()
    {
    	boolean bFound = false;

    	// Any identifier containing the marker counts as a template, wherever the marker appears;
    	// a null identifier throws a NullPointerException here.
    	if (getIdentifier().indexOf(TEMPLATE_ELEMENT) != -1) bFound = true;

    	return bFound;
    }
}
