package blackboard.servlet.tags;

import blackboard.servlet.renderer.ngui.datacollection.DataElementRenderer;

import java.io.IOException;
import java.io.Writer;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.PageContext;

/**
 * Renders labels the same as their counterpart, DataElementTag, although child/body
 * elements are wrapped in an <ol> (aka ordered list) to signify the nested nature of the field.
 */
public class DataSubElementTag extends DataElementTag
{
  @Override
  public int doStartTag() throws JspTagException
  {
    // Same required flag as the parent, so the page knows a required marker appears.
    if (_isRequired)
      pageContext.setAttribute("hasRequired", "true", PageContext.REQUEST_SCOPE);
    _dataElementRenderer = new DataElementRenderer(_elementId, _label, _labelFor, _isRequired, false, null,
        _help, false);
    Writer w = pageContext.getOut();
    try
    {
      // The list opens before the label markup so the nested field is wrapped; doEndTag must close
      // it after the renderer's end.
      w.write("<ol>");
      _dataElementRenderer.renderLegacyStart(w);
    }
    catch (IOException e)
    {
      throw new JspTagException("IOException in " + getClass().getName() + ": ", e);
    }
    return (1);
  }
  
  @Override
  public int doEndTag() throws JspTagException
  {
    Writer w = null;
    try
    {
      w = pageContext.getOut();
      _dataElementRenderer.renderLegacyEnd(w);
      // Written after the renderer's end markup to mirror the order used at start.
      w.write("</ol>");
    }
    catch (IOException e)
    {
      throw new JspTagException("IOException in " + getClass().getName() + ": ", e);
    }
    reset();
    return (6);
  }
}
