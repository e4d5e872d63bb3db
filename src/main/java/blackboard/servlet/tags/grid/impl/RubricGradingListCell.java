/*
 * Renders one list-layout grading cell through RubricGradingListCellRenderer in VIEW or GRADE
 * mode. It passes the header, the description, the rubric cell id, the row position, the list
 * view's score type and the point/percent values. VIEW mode also passes their JSON string.
 */
package blackboard.servlet.tags.grid.impl;

import blackboard.servlet.renderer.ngui.grid.RubricGradingListCellRenderer;
import blackboard.util.StringUtil;

import javax.servlet.jsp.JspTagException;

@SuppressWarnings(value = "serial")
public class RubricGradingListCell extends RubricGradingCell
{

  @Override
  public String getViewHtml() throws JspTagException
  {
    String cellViewHtml = "";

    // A null header or description renders as &nbsp;. The owning view must be a
    // RubricGradingListView, and this cast sits outside the try.
    RubricGradingListCellRenderer renderer = new RubricGradingListCellRenderer("VIEW", StringUtil.valueOf(getHeader(),
        "&nbsp;"), StringUtil.valueOf(getDescription(), "&nbsp;"), getRubricCellId(), getRow().getPosition(),
        ((RubricGradingListView) getGridView()).getScoreType(), getPointPercentValues(), getPointPercentValuesJson());
    try
    {
      cellViewHtml = renderer.render();
      return cellViewHtml;
    }
    catch (Exception e)
    {
      // Renderer failures become a JspTagException that carries the original exception's text. The
      // JSON string is built before the try, so errors there are not wrapped.
      throw new JspTagException("Exception in getViewHtml()- RubricGradingListCellRenderer.render() " + e);
    }
  }

  @Override
  public String getEditHtml() throws JspTagException
  {
    String cellEditHtml = "";

    // GRADE mode passes the same arguments as VIEW mode except the JSON string.
    RubricGradingListCellRenderer renderer = new RubricGradingListCellRenderer("GRADE", StringUtil.valueOf(getHeader(),
        "&nbsp;"), StringUtil.valueOf(getDescription(), "&nbsp;"), getRubricCellId(), getRow().getPosition(),
        ((RubricGradingListView) getGridView()).getScoreType(), getPointPercentValues());
    try
    {
      cellEditHtml = renderer.render();
      return cellEditHtml;
    }
    catch (Exception e)
    {
      throw new JspTagException("Exception in getEditHtml()- RubricGradingListCellRenderer.render() " + e);
    }
  }

}
