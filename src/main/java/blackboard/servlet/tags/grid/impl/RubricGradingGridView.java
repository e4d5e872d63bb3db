/*
 * Builds the whole grading table for the grid layout. It writes renderer start markup, then a
 * header row whose column widths it computes. A tbody follows with one row per entry, each holding
 * the row header and one cell per column, and then end markup. Rows come from the inherited
 * _rowList and cells from getCell, so every row/column pair must resolve to a cell.
 */
package blackboard.servlet.tags.grid.impl;

import blackboard.servlet.renderer.ngui.grid.RubricGradingGridViewRenderer;
import blackboard.servlet.tags.grid.Cell;
import blackboard.servlet.tags.grid.Column;
import blackboard.servlet.tags.grid.Row;

import java.util.List;

import javax.servlet.jsp.JspTagException;

@SuppressWarnings(value = "serial")
public class RubricGradingGridView extends RubricGradingBaseView
{

  @Override
  public String getHtml() throws JspTagException
  {
    StringBuilder sb = new StringBuilder();
    sb.append(getStartHtml());
    sb.append(getColumnHeaders());
    sb.append("<tbody>");
    // The order within each row is start tag, row header, cells in column order, then end tag, so
    // each cell lines up under its column header.
    for (Row row : _rowList)
    {
      sb.append(row.getStartHtml());
      sb.append(row.getHtml());
      for (Column col : getColumnElements())
      {
        Cell cell = getCell(row, col);
        sb.append(cell.getHtml());
      }
      sb.append(row.getEndHtml());
    }
    sb.append("</tbody>");
    sb.append(getEndHtml());
    return sb.toString();
  }

  @Override
  public String getStartHtml() throws JspTagException
  {
    String rubricGradingGridViewStartHtml = "";

    // Unlike the list view, START here also passes the read-only flag.
    RubricGradingGridViewRenderer renderer = new RubricGradingGridViewRenderer("START", getIdentifier(), getPrefix(),
        getScoreType(), getPointsPossible(), getIsReadOnly());
    try
    {
      rubricGradingGridViewStartHtml = renderer.render();
      return rubricGradingGridViewStartHtml;
    }
    catch (Exception e)
    {
      throw new JspTagException("Exception in getStartHtml()- RubricGradingGridViewRenderer.render() " + e);
    }
  }

  @Override
  public String getColumnHeaders() throws JspTagException
  {
    // One extra slot is kept for the row-header column, and the integer-division remainder goes to
    // it. With 3 columns, totalColumns is 4, each column gets 25 and percentLeft is 100 - 75 = 25.
    // With 6 columns, each gets 100 / 7 = 14 and percentLeft is 100 - 84 = 16. With no columns,
    // percentLeft is 100.
    List<Column> cols = getColumnElements();
    int totalColumns = cols.size() + 1;
    int percentWidthEach = 100 / totalColumns;
    int percentLeft = 100 - cols.size() * percentWidthEach;
    StringBuilder sbf = new StringBuilder();
    // Each column must be a RubricGradingGridColumn. Its width is set before getHtml so that the
    // column renderer sees the new value.
    for (Column col : cols)
    {
      ((RubricGradingGridColumn) col).setCellWidth(percentWidthEach);
      sbf.append(col.getHtml());
      sbf.append("\r\n");
    }
    String columnElementsHtml = sbf.toString();

    String rubricGridViewColumnHeadersHtml = "";
    // COL_HEADER receives the joined column markup and the leftover percentage for the row-header
    // column.
    RubricGradingGridViewRenderer renderer = new RubricGradingGridViewRenderer("COL_HEADER", columnElementsHtml,
        percentLeft);
    try
    {
      rubricGridViewColumnHeadersHtml = renderer.render();
      return rubricGridViewColumnHeadersHtml;
    }
    catch (Exception e)
    {
      throw new JspTagException("Exception in getColumnHeaders()- RubricGradingGridViewRenderer.render() " + e);
    }
  }

  @Override
  public String getEndHtml() throws JspTagException
  {
    String rubricGridViewEndHtml = "";

    RubricGradingGridViewRenderer renderer = new RubricGradingGridViewRenderer("END", getPrefix());
    try
    {
      rubricGridViewEndHtml = renderer.render();
      return rubricGridViewEndHtml;
    }
    catch (Exception e)
    {
      throw new JspTagException("Exception in getEndHtml()- RubricGradingGridViewRenderer.render() " + e);
    }
  }

}
