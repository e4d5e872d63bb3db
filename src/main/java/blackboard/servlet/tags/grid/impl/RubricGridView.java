/*
 * Extends the generic grid view with a one-letter score type and supplies renderer-made start,
 * column header, control bar, end and template markup. The type code yields four boolean flags,
 * which the start, column header and control bar renderers receive. getEndHtml also gets a point
 * total from getMaxPoints, which reads RubricCell point values across the kept rows and every
 * column.
 */
package blackboard.servlet.tags.grid.impl;

import blackboard.servlet.renderer.ngui.grid.GridViewRenderer;
import blackboard.servlet.renderer.ngui.grid.RubricGridViewRenderer;
import blackboard.servlet.tags.grid.Column;
import blackboard.servlet.tags.grid.GridAxis;
import blackboard.servlet.tags.grid.GridView;
import blackboard.servlet.tags.grid.Row;
import blackboard.util.StringUtil;
import blackboard.util.TextFormat;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.jsp.JspTagException;

public class RubricGridView extends GridView
{

  Map<Integer, Integer> _rowMaxPoints = new HashMap<Integer, Integer>();
  Map<Integer, Integer> _colMaxPoints = new HashMap<Integer, Integer>();

  /**
   * The default P makes getIsPercentage true. Only N, R, P and Q each match one flag, and any
   * other code leaves all four flags false.
   */
  String type = "P";

  private boolean _isShowCriteriaWeight = true;

  public RubricGridView()
  {
    super();
    setMinColumns(1);
    setMinRows(1);
  }

  public boolean getIsNumeric()
  {
    return StringUtil.isEqual(type, "N");
  }

  public boolean getIsNumericRange()
  {
    return StringUtil.isEqual(type, "R");
  }

  public boolean getIsPercentage()
  {
    return StringUtil.isEqual(type, "P");
  }

  public boolean getIsPercentageRange()
  {
    return StringUtil.isEqual(type, "Q");
  }

  public void setType(String type)
  {
    this.type = type;
  }

  public String getScoreType()
  {
    return type;
  }

  public void setIsShowCriteriaWeight(boolean isShowCriteriaWeight)
  {
    _isShowCriteriaWeight = isShowCriteriaWeight;
  }

  private boolean getIsShowCriteriaWeight()
  {
    return _isShowCriteriaWeight;
  }

  /**
   * Sums, over rows not marked REMOVE, the largest point value among that row's cells. Null values
   * and values not above 0 add nothing, so a row with only negative points adds 0. For example,
   * rows with points {1, 3, 2} and {null, 4} give 3 + 4 = 7. Every cell must be a RubricCell.
   */
  public float getMaxPoints()
  {
    float points = 0.0f;
    for (Row row: getRowElements())
    {
      // Removed rows are left out of the total.
      if (row.getAction().equals(GridAxis.Action.REMOVE))
      {
        continue;
      }
      else
      {
        float maxPoint = 0.0f;
        for (Column col: getColumnElements())
        {
          RubricCell cell = (RubricCell)getCell(row, col);
          Float val = cell.getPointValue();
          if (val != null && val > maxPoint)
          {
            maxPoint = val;
          }
        }
        points += maxPoint;
      }
    }
    return points;
  }
  
  @Override
  public String getStartHtml() throws JspTagException
  {
    // The base grid start markup is computed first and passed into the rubric START renderer.
    String gridViewStartHtml = super.getStartHtml();

    String rubricGridViewStartHtml = "";

    RubricGridViewRenderer renderer = new RubricGridViewRenderer("START", getIsReadOnly(), getIdentifier(),
        getIsNumeric(), getIsNumericRange(), getIsPercentage(), getIsPercentageRange(), gridViewStartHtml);
    try
    {
      rubricGridViewStartHtml = renderer.render();
      return rubricGridViewStartHtml;
    }
    catch (Exception e)
    {
      throw new JspTagException("Exception in getStartHtml()- RubricGridViewRenderer.render() " + e);
    }
  }

  @Override
  public String getColumnHeaders() throws JspTagException
  {
    StringBuilder sbf = new StringBuilder();
    for (Column col : getColumnElements())
    {
      sbf.append(col.getHtml());
      sbf.append("\r\n");
    }
    String columnElementsHtml = sbf.toString();

    String rubricGridViewColumnHeadersHtml = "";
    // COL_HEADER receives the column count, the add-column label, the column and row labels (null
    // becomes &nbsp;), the joined column markup and the four type flags.
    RubricGridViewRenderer renderer = new RubricGridViewRenderer("COL_HEADER", getIsReadOnly(), getIdentifier(),
        _colList.size(), getAddColumnLabel(), StringUtil.valueOf(_columnLabel, "&nbsp;"), StringUtil.valueOf(
            getRowLabel(), "&nbsp;"), columnElementsHtml, getIsNumeric(), getIsNumericRange(), getIsPercentage(),
        getIsPercentageRange());
    try
    {
      rubricGridViewColumnHeadersHtml = renderer.render();
      return rubricGridViewColumnHeadersHtml;
    }
    catch (Exception e)
    {
      throw new JspTagException("Exception in getColumnHeaders()- RubricGridViewRenderer.render() " + e);
    }
  }

  @Override
  public String getControlBar() throws JspTagException
  {
    String rubricGridViewControlBarHtml = "";

    // Of the calls here, only the control bar receives the criteria weight flag.
    RubricGridViewRenderer renderer = new RubricGridViewRenderer("CONTROL_BAR", getIsReadOnly(), getIdentifier(),
        getAddColumnLabel(), getIsNumeric(), getIsNumericRange(), getIsPercentage(), getIsPercentageRange(),
        getIsShowCriteriaWeight());
    try
    {
      rubricGridViewControlBarHtml = renderer.render();
      return rubricGridViewControlBarHtml;
    }
    catch (Exception e)
    {
      throw new JspTagException("Exception in getControlBar()- RubricGridViewRenderer.render() " + e);
    }
  }

  @Override
  public String getEndHtml() throws JspTagException
  {
    String rubricGridViewEndHtml = "";

    // END receives the add-row label, the column count plus one and the point total from
    // getMaxPoints.
    RubricGridViewRenderer renderer = new RubricGridViewRenderer("END", getIsReadOnly(), getIdentifier(),
        getAddRowLabel(), _colList.size() + 1, getMaxPoints());
    try
    {
      rubricGridViewEndHtml = renderer.render();
      return rubricGridViewEndHtml;
    }
    catch (Exception e)
    {
      throw new JspTagException("Exception in getEndHtml()- RubricGridViewRenderer.render() " + e);
    }
  }

  @Override
  public String getTemplateHtml() throws JspTagException
  {
    String gridViewTemplateHtml = "";

    // The template markup comes from the row, column and cell templates' edit HTML, each passed
    // through TextFormat.format with 5. This uses the generic GridViewRenderer rather than the
    // rubric one.
    GridViewRenderer renderer = new GridViewRenderer("TEMPLATE", getIsReadOnly(), getIdentifier(), _colList.size(),
        _rowList.size(), _minRows, _maxRows, _minColumns, _maxColumns, TextFormat
            .format(_rowTemplate.getEditHtml(), 5), TextFormat.format(_columnTemplate.getEditHtml(), 5), TextFormat
            .format(_cellTemplate.getEditHtml(), 5));
    try
    {
      gridViewTemplateHtml = renderer.render();
      return gridViewTemplateHtml;
    }
    catch (Exception e)
    {
      throw new JspTagException("Exception in getStartHtml()- GridViewRenderer.render() " + e);
    }
  }

}
