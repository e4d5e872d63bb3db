/*
 * Renders a step subtitle. doTag checks that the tag sits inside a StepTag, writes its text
 * through StepSubtitleRenderer to the current JSP output, then sets the text back to an empty
 * string.
 */
package blackboard.servlet.tags.ngui.datacollection;

import blackboard.servlet.renderer.ngui.datacollection.StepSubtitleRenderer;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.SimpleTagSupport;

public class StepSubtitleTag extends SimpleTagSupport
{
  private String _text = "";

  @Override
  public void doTag() throws JspException
  {
    // Only the presence of an enclosing StepTag is checked; nothing is read from it.
    StepTag parent = (StepTag) findAncestorWithClass(this, StepTag.class);
    if (parent == null)
    {
      throw new JspException("stepSubtitle tag must be in a step");
    }

    StepSubtitleRenderer renderer = new StepSubtitleRenderer(_text);
    renderer.render(getJspContext().getOut());
    reset();
  }

  private void reset()
  {
    _text = "";
  }

  public String getText()
  {
    return _text;
  }

  public void setText(String text)
  {
    this._text = text;
  }

}
