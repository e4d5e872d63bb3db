/*
 * Adds a selected flag to a rubric cell and renders it through RubricEvaluationCellRenderer, with
 * the row and column headers as context. Both modes cast the grid view to RubricEvaluationGridView
 * to read its numeric flag, so the cell must belong to such a grid.
 * RubricEvaluationGridView.getScoredPoints reads the selected flag and point value held here.
 */
package blackboard.servlet.tags.grid.impl;

import blackboard.servlet.renderer.ngui.grid.RubricEvaluationCellRenderer;

import java.io.IOException;

import javax.servlet.jsp.JspTagException;

public class RubricEvaluationCell extends RubricCell
{
  public void setIsSelected(boolean val) { _bIsSelected = val; }
  public boolean getIsSelected() { return _bIsSelected; }

  public String getEditHtml() throws JspTagException
  {
    // Stays "0" when no points are set.
    String valueAttribute = "0";


    // Modify based on main class fields
    if ((_points != null))
    {
      // Uses String.valueOf rather than GradeFormat, so 2.5 gives "2.5" and 3 gives "3.0".
      valueAttribute = String.valueOf(_points);
    }

    String rubricEvaluationCellEditHtml = "";

    // Edit mode passes the row's element id and the cell's attribute HTML in addition to the view
    // values, and this overload takes the value before the numeric flag.
    RubricEvaluationCellRenderer renderer = new RubricEvaluationCellRenderer(getRow().getHeader(),
                                                                             getColumn().getHeader(),
                                                                             _view.getIdentifier(),
                                                                             "EDIT",
                                                                             getElementId(),
                                                                             getIsSelected(),
                                                                             valueAttribute,
                                                                             getRow().getElementId(),
                                                                             ((RubricEvaluationGridView)getGridView()).getIsNumeric(),
                                                                             getDescription(),
                                                                             getAttributeHtml(_view.getIdentifier()));

    try
    {
      rubricEvaluationCellEditHtml = renderer.render();
    }
    catch (IOException e)
    {
      throw new JspTagException("Exception in getEditHtml()- RubricEvaluationCellRenderer.render() " + e);
    }

    return rubricEvaluationCellEditHtml;
  }

  public String getViewHtml() throws JspTagException
  {
    String valueAttribute = "0";

    // In view mode, points are shown only for numeric grids; otherwise the value stays "0" even
    // when points are set.
    if (((RubricEvaluationGridView)getGridView()).getIsNumeric() && (_points != null))
    {
        valueAttribute = String.valueOf(_points);
    }

    String rubricEvaluationCellViewHtml = "";

    // The VIEW overload takes the numeric flag before the value, plus the raw description field.
    RubricEvaluationCellRenderer renderer = new RubricEvaluationCellRenderer(getRow().getHeader(),
                                                                             getColumn().getHeader(),
                                                                             _view.getIdentifier(),
                                                                             "VIEW",
                                                                             getElementId(),
                                                                             getIsSelected(),
                                                                             ((RubricEvaluationGridView)getGridView()).getIsNumeric(),
                                                                             valueAttribute,
                                                                             _description);


    try
    {
      rubricEvaluationCellViewHtml = renderer.render();
    }
    catch (IOException e)
    {
      throw new JspTagException("Exception in getViewHtml()- RubricEvaluationCellRenderer.render() " + e);
    }

    return rubricEvaluationCellViewHtml;
  }

  boolean _bIsSelected;
}
