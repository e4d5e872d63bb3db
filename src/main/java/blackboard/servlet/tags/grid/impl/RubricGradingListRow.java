/*
 * Renders a list-layout rubric row as four pieces, which RubricGradingListView emits in order: row
 * start markup, the row header from getHtml, the cells, then row end markup. Each piece comes from
 * RubricGradingListRowRenderer with its own mode string. The start, view and grade pieces cast the
 * owning view to RubricGradingListView to read its score type. The end piece reads only the row's
 * own id and read-only flag.
 */
package blackboard.servlet.tags.grid.impl;

import blackboard.servlet.renderer.ngui.grid.RubricGradingListRowRenderer;
import blackboard.util.StringUtil;

import javax.servlet.jsp.JspTagException;

@SuppressWarnings(value = "serial")
public class RubricGradingListRow extends RubricGradingRow
{

  public String getRowStartHtml() throws JspTagException
  {
    String rubricGradingListRowStartHtml = "";

    // START passes null as the header and the rubric row id in the id slot.
    RubricGradingListRowRenderer renderer = new RubricGradingListRowRenderer("START", null, getRubricRowId(),
        ((RubricGradingListView) getGridView()).getScoreType());
    try
    {
      rubricGradingListRowStartHtml = renderer.render();
      return rubricGradingListRowStartHtml;
    }
    catch (Exception e)
    {
      throw new JspTagException("Exception in getRowStartHtml()- RubricGradingListRowRenderer.render() " + e);
    }
  }

  public String getRowEndHtml() throws JspTagException
  {
    String rubricGradingListRowEndHtml = "";

    // END uses a different constructor, taking the row id and the read-only flag but no score
    // type.
    RubricGradingListRowRenderer renderer = new RubricGradingListRowRenderer("END", getRubricRowId(), getIsReadOnly());
    try
    {
      rubricGradingListRowEndHtml = renderer.render();
      return rubricGradingListRowEndHtml;
    }
    catch (Exception e)
    {
      throw new JspTagException("Exception in getRowEndHtml()- RubricGradingListRowRenderer.render() " + e);
    }
  }

  @Override
  public String getViewHtml() throws JspTagException
  {
    String rowViewHtml = "";

    // VIEW passes the header with null in the row-id slot, the reverse of START.
    RubricGradingListRowRenderer renderer = new RubricGradingListRowRenderer("VIEW", StringUtil.valueOf(getHeader(),
        "&nbsp;"), null, ((RubricGradingListView) getGridView()).getScoreType());
    try
    {
      rowViewHtml = renderer.render();
      return rowViewHtml;
    }
    catch (Exception e)
    {
      throw new JspTagException("Exception in getViewHtml()- RubricGradingListRowRenderer.render() " + e);
    }
  }

  @Override
  public String getEditHtml() throws JspTagException
  {
    String columnEditHtml = "";

    // GRADE matches VIEW except for the mode string.
    RubricGradingListRowRenderer renderer = new RubricGradingListRowRenderer("GRADE", StringUtil.valueOf(getHeader(),
        "&nbsp;"), null, ((RubricGradingListView) getGridView()).getScoreType());
    try
    {
      columnEditHtml = renderer.render();
      return columnEditHtml;
    }
    catch (Exception e)
    {
      throw new JspTagException("Exception in getEditHtml()- RubricGradingListRowRenderer.render() " + e);
    }
  }

}
