/*
 * Renders a grid column's header HTML through ColumnRenderer, in either "EDIT" or "VIEW" mode.
 * Element ids are built from the owning GridView's identifier, so the view must be set before
 * either render method runs. Edit mode also builds a position select list with one entry per grid
 * column, plus this column's hidden attributes.
 */
package blackboard.servlet.tags.grid;

import blackboard.servlet.renderer.ngui.grid.ColumnRenderer;
import blackboard.servlet.tags.grid.impl.ElementAttribute;
import blackboard.servlet.tags.grid.impl.SelectElement;
import blackboard.util.StringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.JspTagException;

/**
 * Column object.
 */
public class Column
	extends GridAxis
{

	@Override
	public Type getType()
	{
	    return Type.COLUMN;
	}

	/**
	 * Returns the edit view HTML.
	 */
	public String getEditHtml()
		throws JspTagException
	{
		List<SelectElement> vecElements = new ArrayList<SelectElement>();
		String elementId = getElementId();
		String columnEditHtml = "";

		//iterate over the columns and build the select list elements...
		for ( int pos=0; pos < _view.getColumnElements().size(); pos ++ )
		{
			SelectElement se = new SelectElement();
			se.setPos(pos);
			se.setSelected(false);
			
			// The loop index is zero-based but getPosition() is one-based. For example, position 2
			// selects pos 1, while the default position 0 selects nothing.
			if ( pos + 1 == getPosition() )
	    	{
				se.setSelected(true);
	    	}
			vecElements.add(se);
		}

		//  Retrieve the hidden attributes.
        List<ElementAttribute> hiddenAttributeList = this.getHiddenAttributeList(_view.getIdentifier());
        ColumnRenderer renderer = new ColumnRenderer("EDIT",vecElements,elementId,getHeader(),_view.getIdentifier(),hiddenAttributeList);
        try 
        {
            columnEditHtml = renderer.render();
        }
        catch (IOException e) {
            throw new JspTagException("Exception in getEditHtml()- ColumnRenderer.render() " + e);
        }
		
        return columnEditHtml;
	}

	public String getElementId()
	{
		// For example, view "g1" and column "c3" give "column.g1.c3".
		return "column." + _view.getIdentifier() + "." + getIdentifier();
	}

	public String getViewHtml()
		throws JspTagException
	{
		String columnViewHtml = "";
        ColumnRenderer renderer = new ColumnRenderer("VIEW",getElementId(),StringUtil.valueOf(getHeader(), "&nbsp;"));
        try 
        {
            columnViewHtml = renderer.render();
        }
        catch (Exception e) {
            throw new JspTagException("Exception in getViewHtml()- ColumnRenderer.render() " + e);
        }

		return columnViewHtml;
	}

}
