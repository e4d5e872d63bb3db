/*
 * Produces a rubric column header's edit HTML. It builds a position selector with one entry per
 * grid column and marks this column's own slot as selected. It passes that selector, with the
 * header, hidden attributes and template flag, to RubricColumnEditRenderer, and turns render
 * failures into JspTagException.
 */
package blackboard.servlet.tags.grid.impl;

import blackboard.servlet.renderer.ngui.grid.RubricColumnEditRenderer;
import blackboard.servlet.tags.grid.Column;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.JspTagException;

public class RubricColumn extends Column
{

  public String getEditHtml() throws JspTagException
  {
    List<SelectElement> selectElementList = new ArrayList<SelectElement>();
    String elementId = getElementId();

    String rubricColumnEditHtml = "";

    for (int pos = 0; pos < _view.getColumnElements().size(); pos++)
    {
      SelectElement se = new SelectElement();
      se.setPos(pos);
      se.setSelected(false);
      // Entries use 0-based positions while getPosition is 1-based, so in a three-column grid a
      // column at position 2 yields entries 0, 1, 2 with entry 1 selected.
      if ((pos + 1) == getPosition())
      {
        se.setSelected(true);
      }
      selectElementList.add(se);
    }

    List<ElementAttribute> hiddenAttributeList = getHiddenAttributeList(_view.getIdentifier());

    RubricColumnEditRenderer renderer = new RubricColumnEditRenderer(selectElementList, elementId,getHeader(),
      _view.getIdentifier(),  hiddenAttributeList, isTemplateElement());

    try
    {
      rubricColumnEditHtml = renderer.render();
    }
    catch (IOException e)
    {
      throw new JspTagException("Exception in getEditHtml()- RubricColumnEditRenderer.render() " + e);
    }

    return rubricColumnEditHtml;
  }

}
