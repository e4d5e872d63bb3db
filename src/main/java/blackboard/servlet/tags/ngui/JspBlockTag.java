/*
 * Buffers its body and writes it unchanged to the page output only when the thread's
 * JspResourceIncludeUtil reports that widgets should render; otherwise the buffered body is
 * dropped.
 */
package blackboard.servlet.tags.ngui;

import blackboard.platform.servlet.JspResourceIncludeUtil;
import blackboard.servlet.renderer.StringRenderer;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class JspBlockTag extends BodyTagSupport
{

  @Override
  public int doStartTag()
  {
    return EVAL_BODY_BUFFERED;
  }

  @Override
  public int doEndTag() throws JspException
  {
    JspResourceIncludeUtil resourceIncludeUtil = JspResourceIncludeUtil.getThreadInstance();

    if(resourceIncludeUtil.renderWidget())
    {
      // An empty tag body has no body content, so an empty string is rendered instead.
      String body = getBodyContent() == null ? "" : getBodyContent().getString();
      StringRenderer stringRenderer = new StringRenderer(body);

      try
      {
        stringRenderer.render(pageContext.getOut());
      }
      catch(IOException e)
      {
        throw new JspException(e);
      }
    }
    return EVAL_PAGE;
  }
}
