/*
 * Read-only rubric grid used for scoring: each row and column added is forced read-only, and the
 * grid keeps an override score and evaluator comments. Its HTML comes from
 * RubricEvaluationGridViewRenderer in three pieces, START, COL_HEADER and END, and each mode
 * receives a different argument set. Scored points are computed on demand from the selected
 * RubricEvaluationCell in each row. The END piece combines that total with the maximum points, the
 * override, localized summary strings and a spell-check comments area.
 */
package blackboard.servlet.tags.grid.impl;

import blackboard.base.FormattedText;
import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.servlet.renderer.ngui.grid.RubricEvaluationGridViewRenderer;
import blackboard.servlet.tags.grid.Column;
import blackboard.servlet.tags.grid.Row;
import blackboard.servlet.util.SpellCheckRenderer;
import blackboard.util.StringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.JspTagException;

public class RubricEvaluationGridView extends RubricGridView
{
  public void setOverrideValue(Float val) { _overrideValue = val; }
  public Float getOverrideValue() { return _overrideValue; }
  public void setComments(String val) { _comments = val; }
  /**
   * A null formatted text clears the comments rather than failing.
   */
  public void setCommentsFT(FormattedText val) { _comments = (val == null) ? null : val.getFormattedText(); }
  public String getComments() { return _comments; }

  public void addRow(Row ctrl)
  {
    super.addRow(ctrl);
    // Set after the superclass adds the row, so each row in this grid is read-only whatever its
    // incoming setting.
    ctrl.setIsReadOnly(true);
  }

  public void addColumn(Column ctrl)
  {
    super.addColumn(ctrl);
    ctrl.setIsReadOnly(true);
  }

  public String getColumnHeaders() throws JspTagException
  {
    List<String> columnElementHtmlList = new ArrayList<String>();
    String rubricEvaluationGridViewColHeaderHtml = "";

    // Each column renders its own HTML first, and the list keeps column order.
    for (Column col : getColumnElements())
    {
      columnElementHtmlList.add(col.getHtml());
    }

    // Null column and row labels fall back to "&nbsp;".
    RubricEvaluationGridViewRenderer renderer = new RubricEvaluationGridViewRenderer("COL_HEADER",
                                                                                     getIdentifier(),
                                                                                     _colList.size(),
                                                                                     StringUtil.valueOf(_columnLabel, "&nbsp;"),
                                                                                     StringUtil.valueOf(getRowLabel(), "&nbsp;"),
                                                                                     columnElementHtmlList);
    try
    {
      rubricEvaluationGridViewColHeaderHtml = renderer.render();
    }
    catch (IOException e)
    {
      throw new JspTagException("Exception in getColumnHeaders()- RubricEvaluationGridViewRenderer.render() " + e);
    }

    return rubricEvaluationGridViewColHeaderHtml;
  }

  public String getStartHtml() throws JspTagException
  {
    String rubricEvaluationGridViewStartHtml = "";


    // START mode needs only the read-only flag, the identifiers and the summary.
    RubricEvaluationGridViewRenderer renderer = new RubricEvaluationGridViewRenderer("START",
                                                                                     getIsReadOnly(),
                                                                                     getIdentifier(),
                                                                                     getElementId(),
                                                                                     getSummary());



    try
    {
      rubricEvaluationGridViewStartHtml = renderer.render();
    }
    catch (IOException e)
    {
      throw new JspTagException("Exception in getStartHtml()- RubricEvaluationGridViewRenderer.render() " + e);
    }

    return rubricEvaluationGridViewStartHtml;
  }

  public float getScoredPoints()
  {
    // For each row, columns are scanned in order and the first selected cell with non-null points
    // supplies that row's score; a row with no selected cell adds 0. If row one has its 3-point
    // cell selected and row two has none, the total is 3.
    float points = 0;

    for (Row row : getRowElements())
    {
      float maxPoint = 0;
      for (Column col : getColumnElements())
      {
        // Every cell must be a RubricEvaluationCell, or the cast throws.
        RubricEvaluationCell cell = (RubricEvaluationCell)getCell(row, col);
        Float val = cell.getPointValue();
        if ((val != null) && cell.getIsSelected())
        {
          maxPoint = val.floatValue();
          break;
        }
      }
      points += maxPoint;
    }
    return points;
  }

  public String getEndHtml() throws JspTagException
  {
    String rubricScoringViewTotalPoints ="";
    String rubricScoringViewAdjustedPoints ="";
    String spellCheckRendererHtmlForGrid ="";

    BbResourceBundle bundle = BundleManagerFactory.getInstance().getBundle("rubrics");


    // The total and adjusted summary strings are built only for read-only numeric grids; otherwise
    // both stay empty.
    if (getIsReadOnly())
    {   if(getIsNumeric())
        {
          // Scored points go through String.valueOf, so a total of 7.5 appears as "7.5".
          String[] args = new String[]{String.valueOf(getScoredPoints()),
                                       String.valueOf(getMaxPoints())};

           rubricScoringViewTotalPoints = bundle.getString("rubric.scoring.view.total.points", args);
        }

        if(getIsNumeric())
        {
          // A missing override shows as "0" in the adjusted summary, while the renderer below
          // receives "" for the same case.
          String override = "0";
          if (getOverrideValue() != null)
          {
             override = String.valueOf(getOverrideValue());
          }
          String[] args = new String[]{override,
                                       String.valueOf(getMaxPoints())};
          rubricScoringViewAdjustedPoints = bundle.getString("rubric.scoring.view.adjusted.points", args);
        }

    }

    String labelText = "";
    // The comments area id is the grid identifier followed by "comments".
    spellCheckRendererHtmlForGrid = SpellCheckRenderer.getHtmlForGrid(getIdentifier() + "comments",
                                                                      getComments(),
                                                                      "5",
                                                                      null,
                                                                      "25",
                                                                      labelText);

    String rubricEvaluationGridViewEndHtml = "";
    // One more than the row count, so 4 rows give 5.
    int rowElementsSizePlusOne = (getRowElements().size() + 1);
    // A null override is passed to the renderer as an empty string.
    String overideValue = getOverrideValue() == null? "" : getOverrideValue().toString();
    
    // getScoredPoints scans the whole grid again on every call, including the one in this argument
    // list.
    RubricEvaluationGridViewRenderer renderer = new RubricEvaluationGridViewRenderer("END",
                                                                                     getIsReadOnly(),
                                                                                     rowElementsSizePlusOne,                                                                                     
                                                                                     getIsNumeric(),
                                                                                     getIdentifier(),
                                                                                     getScoredPoints(),
                                                                                     String.valueOf(getMaxPoints()),
                                                                                     overideValue,
                                                                                     rubricScoringViewTotalPoints,
                                                                                     rubricScoringViewAdjustedPoints,
                                                                                     getComments(),
                                                                                     spellCheckRendererHtmlForGrid);

    try
    {
      rubricEvaluationGridViewEndHtml = renderer.render();
    }
    catch (IOException e)
    {
      throw new JspTagException("Exception in getEndHtml()- RubricEvaluationGridViewRenderer.render() " + e);
    }

    return rubricEvaluationGridViewEndHtml;
  }

  private Float _overrideValue;
  private String _comments;
}
