/*
 * Renders one grid-layout grading cell in VIEW or GRADE mode. It hands the cell's description, its
 * rubric cell id, the owning view's score type and its point/percent data to
 * RubricGradingGridCellRenderer. Renderer failures are rethrown as JspTagException.
 */
package blackboard.servlet.tags.grid.impl;

import blackboard.servlet.renderer.ngui.grid.RubricGradingGridCellRenderer;
import blackboard.util.StringUtil;

import javax.servlet.jsp.JspTagException;

@SuppressWarnings(value = "serial")
public class RubricGradingGridCell extends RubricGradingCell
{

  @Override
  public String getViewHtml() throws JspTagException
  {
    String cellViewHtml = "";

    // A null description renders as &nbsp;. VIEW mode also passes the JSON form of the values. The
    // owning view must be a RubricGradingGridView, and this cast sits outside the try.
    RubricGradingGridCellRenderer renderer = new RubricGradingGridCellRenderer("VIEW", StringUtil.valueOf(
        getDescription(), "&nbsp;"), getRubricCellId(), ((RubricGradingGridView) getGridView()).getScoreType(),
        getPointPercentValues(), getPointPercentValuesJson());
    try
    {
      cellViewHtml = renderer.render();
      return cellViewHtml;
    }
    catch (Exception e)
    {
      throw new JspTagException("Exception in getViewHtml()- RubricGradingGridCellRenderer.render() " + e);
    }
  }

  @Override
  public String getEditHtml() throws JspTagException
  {
    String cellEditHtml = "";

    // GRADE mode passes the row position in place of the JSON string.
    RubricGradingGridCellRenderer renderer = new RubricGradingGridCellRenderer("GRADE", StringUtil.valueOf(
        getDescription(), "&nbsp;"), getRubricCellId(), getRow().getPosition(), ((RubricGradingGridView) getGridView())
        .getScoreType(), getPointPercentValues());
    try
    {
      cellEditHtml = renderer.render();
      return cellEditHtml;
    }
    catch (Exception e)
    {
      throw new JspTagException("Exception in getEditHtml()- RubricGradingGridCellRenderer.render() " + e);
    }
  }

}
