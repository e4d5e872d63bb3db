/*
 * Builds the list-layout grading markup. It writes renderer start markup, then for each row its
 * start markup, header, one cell per column and end markup, and finally renderer end markup.
 * Unlike the grid view, it emits no column header row and no tbody.
 */
package blackboard.servlet.tags.grid.impl;

import blackboard.servlet.renderer.ngui.grid.RubricGradingListViewRenderer;
import blackboard.servlet.tags.grid.Cell;
import blackboard.servlet.tags.grid.Column;
import blackboard.servlet.tags.grid.Row;

import javax.servlet.jsp.JspTagException;

@SuppressWarnings(value = "serial")
public class RubricGradingListView extends RubricGradingBaseView
{

  @Override
  public String getHtml() throws JspTagException
  {
    StringBuilder sb = new StringBuilder();
    sb.append(getStartHtml());
    // Every row must be a RubricGradingListRow, because the casts here are unchecked.
    for (Row row : _rowList)
    {
      sb.append(((RubricGradingListRow) row).getRowStartHtml());
      sb.append(row.getHtml());
      for (Column col : getColumnElements())
      {
        Cell cell = getCell(row, col);
        sb.append(cell.getHtml());
      }
      sb.append(((RubricGradingListRow) row).getRowEndHtml());
    }
    sb.append(getEndHtml());
    return sb.toString();
  }

  @Override
  public String getStartHtml() throws JspTagException
  {
    String rubricGradingListViewStartHtml = "";

    // START receives the identifier, prefix, score type and points possible. Unlike the grid view,
    // it gets no read-only flag.
    RubricGradingListViewRenderer renderer = new RubricGradingListViewRenderer("START", getIdentifier(), getPrefix(),
        getScoreType(), getPointsPossible());
    try
    {
      rubricGradingListViewStartHtml = renderer.render();
      return rubricGradingListViewStartHtml;
    }
    catch (Exception e)
    {
      throw new JspTagException("Exception in getStartHtml()- RubricGradingListViewRenderer.render() " + e);
    }
  }

  @Override
  public String getEndHtml() throws JspTagException
  {
    String rubricGradingListViewEndHtml = "";

    // END needs only the prefix.
    RubricGradingListViewRenderer renderer = new RubricGradingListViewRenderer("END", getPrefix());
    try
    {
      rubricGradingListViewEndHtml = renderer.render();
      return rubricGradingListViewEndHtml;
    }
    catch (Exception e)
    {
      throw new JspTagException("Exception in getEndHtml()- RubricGradingListViewRenderer.render() " + e);
    }
  }

}
