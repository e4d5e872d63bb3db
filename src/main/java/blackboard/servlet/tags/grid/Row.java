/*
 * Renders one grid row as a table row whose id combines the owning grid's identifier, read from
 * _view, with the row's own identifier. getStartHtml opens the tr and getEndHtml closes it, and
 * GridView.getHtml places the row's getHtml and its cells between them. Edit markup from
 * RowRenderer includes a position select with one option per row in the grid, plus hidden
 * attributes for the grid. View markup is given only the element id and header.
 */
package blackboard.servlet.tags.grid;

import blackboard.servlet.renderer.ngui.grid.RowRenderer;
import blackboard.servlet.tags.grid.impl.ElementAttribute;
import blackboard.servlet.tags.grid.impl.SelectElement;
import blackboard.util.StringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.JspTagException;

public class Row extends GridAxis implements IGridContainer
{

  @Override
  public Type getType()
  {
    return Type.ROW;
  }

  @Override
  public String getStartHtml()
  {
    StringBuilder sb = new StringBuilder();
    sb.append("<tr id='");
    sb.append(getElementId());
    sb.append("'>");
    return sb.toString();
  }

  @Override
  public String getElementId()
  {
    // For grid "g1" and row "r0" this gives "row.g1.r0"; the template row yields
    // "row.g1.@elementid@".
    return "row." + _view.getIdentifier() + "." + this.getIdentifier();
  }

  @Override
  public String getEditHtml() throws JspTagException
  {
    List<SelectElement> selectElementList = new ArrayList<SelectElement>();

    String elementId = this.getElementId();

    String rowEditHtml = "";

    // one position option per row; the row's current position is preselected
    for (int pos = 0; pos < _view.getRowElements().size(); pos++)
    {
      SelectElement se = new SelectElement();
      se.setPos(pos);
      se.setSelected(false);
      // Positions are one-based while pos counts from zero, so a row at position 3 preselects the
      // option with pos 2. Calling getRowElements here also sorts the grid's row list if it has
      // not been sorted yet.
      if (pos + 1 == this.getPosition())
      {
        se.setSelected(true);
      }

      selectElementList.add(se);
    }

    List<ElementAttribute> hiddenAttributeList = getHiddenAttributeList(_view.getIdentifier());

    RowRenderer renderer = new RowRenderer("EDIT",
                                           selectElementList,
                                           elementId,
                                           this.getHeader(),
                                           _view.getIdentifier(),
                                           hiddenAttributeList);
    try
    {
      rowEditHtml = renderer.render();

    }
    catch(IOException e)
    {
      throw new JspTagException("Exception in getEditHtml()- RowRenderer.render() " + e);
    }

    return rowEditHtml;
  }

  @Override
  public String getViewHtml() throws JspTagException
  {
    String rowViewHtml = "";
    RowRenderer renderer = new RowRenderer("VIEW",
                                           getElementId(),
                                           StringUtil.valueOf(getHeader(), "&nbsp;"));
    try
    {
      rowViewHtml = renderer.render();

    }
    catch(Exception e)
    {
      throw new JspTagException("Exception in getViewHtml()- RowRenderer.render() " + e);
    }

    return rowViewHtml;
  }

  @Override
  public String getEndHtml()
  {
    StringBuilder sb = new StringBuilder();
    sb.append("</tr>");

    return sb.toString();
  }
}
