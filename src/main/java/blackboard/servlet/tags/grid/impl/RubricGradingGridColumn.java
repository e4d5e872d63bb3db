/*
 * Renders a grid-layout column header through RubricGradingGridColumnRenderer in VIEW or GRADE
 * mode. It carries a percentage cell width, which RubricGradingGridView.getColumnHeaders sets on
 * each column just before asking for its HTML.
 */
package blackboard.servlet.tags.grid.impl;

import blackboard.servlet.renderer.ngui.grid.RubricGradingGridColumnRenderer;
import blackboard.servlet.tags.grid.Column;
import blackboard.util.StringUtil;

import javax.servlet.jsp.JspTagException;

@SuppressWarnings(value = "serial")
public class RubricGradingGridColumn extends Column
{

  /**
   * The width is a percent of the table and stays 0 until the owning view assigns it.
   */
  public void setCellWidth(int cellWidth)
  {
    _cellWidth = cellWidth;
  }

  public int getCellWidth()
  {
    return _cellWidth;
  }

  @Override
  public String getViewHtml() throws JspTagException
  {
    String columnViewHtml = "";

    // A null header becomes &nbsp;. VIEW mode passes only the header and the width.
    RubricGradingGridColumnRenderer renderer = new RubricGradingGridColumnRenderer("VIEW", StringUtil.valueOf(
        getHeader(), "&nbsp;"), getCellWidth());
    try
    {
      columnViewHtml = renderer.render();
      return columnViewHtml;
    }
    catch (Exception e)
    {
      throw new JspTagException("Exception in getViewHtml()- RubricGradingColumnRenderer.render() " + e);
    }
  }

  @Override
  public String getEditHtml() throws JspTagException
  {
    String columnEditHtml = "";

    // GRADE mode also passes the column position, placed between the header and the width.
    RubricGradingGridColumnRenderer renderer = new RubricGradingGridColumnRenderer("GRADE", StringUtil.valueOf(
        getHeader(), "&nbsp;"), getPosition(), getCellWidth());
    try
    {
      columnEditHtml = renderer.render();
      return columnEditHtml;
    }
    catch (Exception e)
    {
      throw new JspTagException("Exception in getEditHtml()- RubricGradingColumnRenderer.render() " + e);
    }
  }

  private int _cellWidth;

}
