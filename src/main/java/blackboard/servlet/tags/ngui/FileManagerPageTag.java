/*
 * Body tag that buffers its body, then in doEndTag writes the FileManagerPageRenderer output for
 * the current request followed by the buffered body, wrapping any failure in a JspException.
 */
package blackboard.servlet.tags.ngui;

import blackboard.servlet.renderer.ngui.FileManagerPageRenderer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class FileManagerPageTag extends BodyTagSupport
{
  private static final long serialVersionUID = 7843835745293010172L;

  public int doStartTag()
  {
    // 2 is EVAL_BODY_BUFFERED, so the body is captured rather than written straight to the page.
    return 2;
  }

  public int doEndTag() throws JspException
  {
    try
    {
      final FileManagerPageRenderer fmpRenderer = new FileManagerPageRenderer((HttpServletRequest)this.pageContext.getRequest(), (HttpServletResponse)this.pageContext.getResponse(), this.pageContext.getServletContext());

      fmpRenderer.render(this.pageContext.getOut());
      if (getBodyContent() != null)
      {
        this.pageContext.getOut().write(getBodyContent().getString());
      }

      return 6;
    }
    catch (Exception e)
    {
      throw new JspException(e);
    }
  }
}
