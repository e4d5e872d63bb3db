/*
 * Holds one rubric grid cell's description and score values (single points, a point range, a
 * percentage and a percentage range) and turns them into HTML for edit or view mode. Edit mode
 * formats each non-null value with GradeFormat, builds a spell-check text area for the description
 * and hands everything to RubricCellRenderer in EDIT mode. View mode asks the owning
 * RubricGridView which score type is active and builds one localized value string from the
 * matching fields. Score fields start at 0, so they render as formatted zeros until a setter
 * stores another value or null.
 */
package blackboard.servlet.tags.grid.impl;

import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.servlet.renderer.ngui.grid.RubricCellRenderer;
import blackboard.servlet.tags.grid.Cell;
import blackboard.servlet.util.SpellCheckRenderer;
import blackboard.util.GradeFormat;

import java.io.IOException;
import java.util.List;

import javax.servlet.jsp.JspTagException;

public class RubricCell extends Cell
{
  /**
   * Maximum characters for the description edit box, passed to the renderer as a string.
   */
  final static String MAX_LENGTH = "1000";
  /**
   * Size arguments for the spell-check text area built in getEditHtml.
   */
  final static String COLS       = "3";
  final static String ROWS       = "15";

  public void setDescription(String val)
  {
    _description = val;
  }

  public String getDescription()
  {
    return _description;
  }

  public void setPointValue(Float val)
  {
    _points = val;
  }

  public Float getPointValue()
  {
    return _points;
  }

  /**
   * Sets startPointRange.
   * @param startPointRange The startPointRange to set.
   */
  public void setStartPointRange(Float startPointRange)
  {
    this.startPointRange = startPointRange;
  }

  /**
   * Gets startPointRange.
   * @return Returns the startPointRange.
   */
  public Float getStartPointRange()
  {
    return startPointRange;
  }

  /**
   * Sets endPointRange.
   * @param endPointRange The endPointRange to set.
   */
  public void setEndPointRange(Float endPointRange)
  {
    this.endPointRange = endPointRange;
  }

  /**
   * Gets endPointRange.
   * @return Returns the endPointRange.
   */
  public Float getEndPointRange()
  {
    return endPointRange;
  }

  /**
   * Sets _percentage.
   * @param percentage The _percentage to set.
   */
  public void setPercentage(Float percentage)
  {
    _percentage = percentage;
  }

  /**
   * Gets _percentage.
   * @return Returns the _percentage.
   */
  public Float getPercentage()
  {
    return _percentage;
  }

  /**
   * Sets _percentageMin.
   * @param percentageMin The _percentageMin to set.
   */
  public void setPercentageMin(Float percentageMin)
  {
    _percentageMin = percentageMin;
  }

  /**
   * Gets _percentageMin.
   * @return Returns the _percentageMin.
   */
  public Float getPercentageMin()
  {
    return _percentageMin;
  }
  
  /**
   * Sets _percentageMax.
   * @param percentageMax The _percentageMax to set.
   */
  public void setPercentageMax(Float percentageMax)
  {
    _percentageMax = percentageMax;
  }

  /**
   * Gets _percentageMax.
   * @return Returns the _percentageMax.
   */
  public Float getPercentageMax()
  {
    return _percentageMax;
  }

  public String getEditHtml() throws JspTagException
  {
    // We currently have a cap on the max number of chars allowed in the edit box.
    String elementId = getElementId();

    String maxLength = MAX_LENGTH;

    String rubricCellEditHtml = "";
    String pointsValue = "";
    String startPointRangeValue = "";
    String endPointRangeValue = "";
    String percentageValue = "";
    String startPercentageValue = "";
    String endPercentageValue = "";


    // A null field leaves its string empty, so the renderer receives "" rather than a formatted
    // zero.
    if (_points != null)
    {
      pointsValue = GradeFormat.getInstance().formatPoints(_points);
    }

    // The point range is formatted only when both ends are present; if either is null both strings
    // stay empty, while percentage min and max below are checked independently.
    if (startPointRange != null && endPointRange != null)
    {
      startPointRangeValue = GradeFormat.getInstance().formatPoints(startPointRange);
      endPointRangeValue = GradeFormat.getInstance().formatPoints(endPointRange);
    }

    if (_percentage != null)
    {
      percentageValue = GradeFormat.getInstance().formatPoints(_percentage);
    }

    if (_percentageMin != null)
    {
      startPercentageValue = GradeFormat.getInstance().formatPoints(_percentageMin);
    }

    if (_percentageMax != null)
    {
      endPercentageValue = GradeFormat.getInstance().formatPoints(_percentageMax);
    }

    // The value input's name is "rowvalue" plus the element id, so element id "c4" gives
    // "rowvaluec4".
    String elementName = "rowvalue" + getElementId();
    
    String labelText = "";
    // Builds the description text area keyed by the cell's element id; the result is passed to the
    // renderer as ready-made markup.
    String spellCheckHtmlString =
        SpellCheckRenderer.getHtml(
            getElementId(),
            _description,
            COLS,
            ROWS,
            "18",
            "",
            labelText);
    // Hidden attributes are gathered for the grid's identifier so the renderer can emit them with
    // the inputs.
    List<ElementAttribute> hiddenAttributeList = getHiddenAttributeList(_view.getIdentifier());


    RubricCellRenderer renderer = new RubricCellRenderer("EDIT",
                                                         spellCheckHtmlString,
                                                         elementId,
                                                         elementName,
                                                         _view.getIdentifier(),
                                                         pointsValue,
                                                         startPointRangeValue,
                                                         endPointRangeValue, 
                                                         percentageValue,
                                                         startPercentageValue,
                                                         endPercentageValue, 
                                                         maxLength,
                                                         hiddenAttributeList);

    try
    {
      // An IOException from render becomes a JspTagException whose message includes the original
      // exception text.
      rubricCellEditHtml = renderer.render();
    }
    catch (IOException e)
    {
      throw new JspTagException("Exception in getEditHtml()- RubricCellRenderer.render() " + e);
    }
    return rubricCellEditHtml;
  }

  public String getViewHtml() throws JspTagException
  {
    // For view mode, we specify the following, pre-formatted if numeric:
    // value attribute string (points, percentage or a range)
    // description text string    

    String valueAttribute = "";
    // The grid view must be a RubricGridView; any other type throws ClassCastException here.
    RubricGridView gridView = (RubricGridView)getGridView();

    // The four score-type checks run in order and each matching branch overwrites valueAttribute,
    // so if several flags are true the last match wins; with no match, or with the needed fields
    // null, the value stays empty.
    if(gridView.getIsNumeric())
    {
    if ((_points != null))
    {
        valueAttribute = GradeFormat.getInstance().formatPoints(_points);
      }
    }
    
    if(gridView.getIsNumericRange())
    {
      BbResourceBundle bundle = BundleManagerFactory.getInstance().getBundle("rubrics");
      
      // Range text comes from the "view.cell.pointRange" bundle pattern with the formatted start
      // and end as its two arguments.
      if (startPointRange != null && endPointRange != null) {
        String[] args = new String[]{GradeFormat.getInstance().formatPoints(startPointRange),
                                     GradeFormat.getInstance().formatPoints(endPointRange)};
        valueAttribute = bundle.getString("view.cell.pointRange", args);      
      }
    }
    
    if(gridView.getIsPercentage())
    {
      BbResourceBundle bundle = BundleManagerFactory.getInstance().getBundle("rubrics");
      
      // The percentage pattern takes one argument, the formatted percentage.
      if (_percentage != null) {
        String[] args = new String[]{GradeFormat.getInstance().formatPoints(_percentage)};
        valueAttribute = bundle.getString("view.cell.percent", args);      
      }
    }

     if(gridView.getIsPercentageRange())
    {
      BbResourceBundle bundle = BundleManagerFactory.getInstance().getBundle("rubrics");
      
      // Both bounds are required; if either is null, the value from any earlier branch is kept.
      if (_percentageMin != null && _percentageMax != null) {
        String[] args = new String[]{GradeFormat.getInstance().formatPoints(_percentageMin),
                                     GradeFormat.getInstance().formatPoints(_percentageMax)};
        valueAttribute = bundle.getString("view.cell.percentRange", args);      
      }
    }

    String rubricCellViewHtml = "";

    // The VIEW overload takes the element id, the grid's score type, the prepared value string and
    // the raw description.
    RubricCellRenderer renderer = new RubricCellRenderer("VIEW",
      getElementId(),
      gridView.getScoreType(),
      valueAttribute,
      _description);

    try
    {
      rubricCellViewHtml = renderer.render();
      
    }
    catch (IOException e)
    {
      throw new JspTagException("Exception in getViewHtml()- RubricCellRenderer.render() " + e);
    }

    return rubricCellViewHtml;
  }
  String _description;
  /**
   * Zero defaults mean an unset cell shows a formatted zero; only an explicit null clears the
   * value.
   */
  Float  _points      = 0.00F;
  Float startPointRange = 0.00F;
  Float endPointRange   = 0.00F;
  Float _percentage   = 0.00F;
  
  /**
   * Minimum percentage.
   */
  Float _percentageMin   = 0.00F;
  /**
   * Maximum percentage.
   */
  Float _percentageMax   = 0.00F;
}
