/*
 * A grid row that carries a percentage and a temporary content key, and renders itself through
 * RubricRowEditRenderer in "EDIT" or "VIEW" mode. getEditHtml builds one select option per row of
 * the owning view, preselects the one matching this row's position, and passes them with the
 * hidden attributes to the renderer. getViewHtml passes null for both. Both casts _view to
 * RubricGridView to read the score type, so the row must belong to such a view.
 */
package blackboard.servlet.tags.grid.impl;

import blackboard.servlet.renderer.ngui.grid.RubricRowEditRenderer;
import blackboard.servlet.tags.grid.Row;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.JspTagException;

/**
 * Rubric Row Items
 *
 */
public class RubricRow extends Row
{
  /**
   * Starts at 0.0f rather than null. It has package access, so classes in this package can read it
   * without the getter. The setter accepts null.
   */
  Float _percentage = 0.0f;
  private String _rowTempContentKey;

  /**
   * 
   * @return Float
   */
  public Float getPercentage()
  {
    return _percentage;
  }
  /**
   * 
   * @param percentage
   */
  public void setPercentage(Float percentage)
  {
    _percentage = percentage;
  }

  @Override
  public String getEditHtml()
      throws JspTagException
  {
    List<SelectElement> selectElementList = new ArrayList<SelectElement>();
    String elementId = getElementId();
    String rubricRowEditHtml = "";

    // Builds one option per row in the view, with 0-based pos compared against this row's position
    // as pos+1. For example, with 3 rows and getPosition() == 2, only pos 1 is selected.
    for (int pos = 0; pos < _view.getRowElements().size(); pos++)
    {
      SelectElement se = new SelectElement();
      se.setPos(pos);
      se.setSelected(false);
      if ((pos+1) == getPosition())
        se.setSelected(true);
      selectElementList.add(se);
    }

    List<ElementAttribute> hiddenAttributeList = this.getHiddenAttributeList(_view.getIdentifier());

      // The cast throws ClassCastException if the owning view is not a RubricGridView.
      RubricRowEditRenderer renderer = new RubricRowEditRenderer(
          "EDIT",
          ((RubricGridView) _view).getScoreType(),
          selectElementList,
          elementId,
          getHeader(),
          _view.getIdentifier(),
          hiddenAttributeList,
          isTemplateElement(),
          this);

      try
      {
        rubricRowEditHtml = renderer.render();
      }
      catch (IOException e)
      {
        // The IOException text is appended to the message, but the exception is not chained as a
        // cause.
        throw new JspTagException("Exception in getEditHtml()- RubricRowEditRenderer.render() " + e);
      }

    return rubricRowEditHtml;
  }
  
  @Override
  public String getViewHtml()
      throws JspTagException
  {
    String elementId = getElementId();
    String rowViewHtml = "";
    // View mode needs no options or hidden fields, so both are passed as null.
    RubricRowEditRenderer renderer = new RubricRowEditRenderer(
                 "VIEW",
                 ((RubricGridView) _view).getScoreType(),
                 null,
                 elementId,
                 getHeader(),
                 _view.getIdentifier(),
                 null,
                 isTemplateElement(),
                 this);

    try
    {
      rowViewHtml = renderer.render();
    }
    catch (Exception e)
    {
      // Unlike edit mode, any Exception from rendering is wrapped here, not only IOException.
      throw new JspTagException("Exception in getViewHtml()- RowRenderer.render() " + e);
    }

    return rowViewHtml;
  }

  public String getRowTempContentKey() {
    return _rowTempContentKey;
  }

  public void setRowTempContentKey(String _rowTempContentId) {
    this._rowTempContentKey = _rowTempContentId;
  }
}
