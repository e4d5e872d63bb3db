/*
 * Renders a grid-layout rubric row in three parts. It writes an opening tr tagged with the rubric
 * row id and a header cell from RubricGradingGridRowRenderer in VIEW or GRADE mode.
 * RubricGradingGridView adds the cells and then the closing tr.
 */
package blackboard.servlet.tags.grid.impl;

import blackboard.servlet.renderer.ngui.grid.RubricGradingGridRowRenderer;
import blackboard.util.StringUtil;

import javax.servlet.jsp.JspTagException;

@SuppressWarnings(value = "serial")
public class RubricGradingGridRow extends RubricGradingRow
{

  @Override
  public String getStartHtml()
  {
    StringBuilder sb = new StringBuilder();
    // The rubricrowid attribute carries the id as is, so a null id appears as the text null.
    sb.append("<tr class=\"rubricGradingRow\"");
    sb.append(" rubricrowid=\"");
    sb.append(getRubricRowId());
    sb.append("\"");
    sb.append(">");
    return sb.toString();
  }

  @Override
  public String getEndHtml()
  {
    StringBuilder sb = new StringBuilder();
    // Closes the tr opened by getStartHtml. RubricGradingGridView appends every cell of the row
    // between the two calls.
    sb.append("</tr>");
    return sb.toString();
  }

  @Override
  public String getViewHtml() throws JspTagException
  {
    String rowViewHtml = "";

    // A null header becomes &nbsp;, and the rubric row id is passed along with it.
    RubricGradingGridRowRenderer renderer = new RubricGradingGridRowRenderer("VIEW", StringUtil.valueOf(getHeader(),
        "&nbsp;"), getRubricRowId());
    try
    {
      rowViewHtml = renderer.render();
      return rowViewHtml;
    }
    catch (Exception e)
    {
      throw new JspTagException("Exception in getViewHtml()- RubricGradingGridRowRenderer.render() " + e);
    }
  }

  @Override
  public String getEditHtml() throws JspTagException
  {
    String columnEditHtml = "";

    // The arguments are the same as in VIEW mode, and only the mode string differs.
    RubricGradingGridRowRenderer renderer = new RubricGradingGridRowRenderer("GRADE", StringUtil.valueOf(getHeader(),
        "&nbsp;"), getRubricRowId());
    try
    {
      columnEditHtml = renderer.render();
      return columnEditHtml;
    }
    catch (Exception e)
    {
      throw new JspTagException("Exception in getEditHtml()- RubricGradingGridRowRenderer.render() " + e);
    }
  }

}
