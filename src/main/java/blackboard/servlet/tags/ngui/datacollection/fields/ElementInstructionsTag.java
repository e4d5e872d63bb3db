/*
 * Writes instruction text for a form field. doTag requires an enclosing DataElementTag, renders
 * the text and id through ElementHelpRenderer to the JSP output, then resets both values.
 */
package blackboard.servlet.tags.ngui.datacollection.fields;

import blackboard.servlet.renderer.ngui.ElementHelpRenderer;
import blackboard.servlet.tags.ngui.datacollection.DataElementTag;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.SimpleTagSupport;

public class ElementInstructionsTag extends SimpleTagSupport
{

  private String _helpText = "";
  private String _id = "";

  public String getText()
  {
    return _helpText;
  }

  public void setText(String text)
  {
    this._helpText = text;
  }

  public String getId()
  {
    return _id;
  }

  public void setId(String id)
  {
    _id = id;
  }

  @Override
  public void doTag() throws JspException
  {
    // A missing ancestor fails with JspException before anything is written.
    DataElementTag parent = (DataElementTag) findAncestorWithClass(this, DataElementTag.class);
    if (parent == null)
    {
      throw new JspException("Element instructions tag must be in a data element");
    }


    ElementHelpRenderer helpRenderer = new ElementHelpRenderer(_helpText, _id);
    helpRenderer.render(getJspContext().getOut());

    // Both attributes go back to empty strings rather than null, matching their field defaults.
    reset();
  }

  private void reset()
  {
    _helpText = "";
    _id = "";
  }

}
