/*
 * Combines the head and body tags into one tag. It writes the full document opening up to the body
 * start tag, and when it ends it writes the body's closing markup. It owns private instances of
 * both tags, forwards title, onLoad and onUnload to them, and gives the head the page context and
 * runs its init before rendering. After the end tag both instances are replaced with new ones, and
 * SKIP_PAGE stops the rest of the page from being evaluated.
 */
package blackboard.servlet.tags;

import blackboard.util.StringUtil;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

public class ProductionDocTemplateTag extends TagSupport
{
  private ProductionDocTemplateHeadTag head = new ProductionDocTemplateHeadTag();
  private ProductionDocTemplateBodyTag body = new ProductionDocTemplateBodyTag();

  private void reset()
  {
    // New instances drop every attribute set during the last use, including ones the inner tags'
    // own reset would keep.
    body = new ProductionDocTemplateBodyTag();
    head = new ProductionDocTemplateHeadTag();
  }

  public void setOnLoad(String value)
  {
    if (StringUtil.notEmpty(value))
    {
      body.setOnLoad(value);
    }
  }

  public void setOnUnload(String value)
  {
    if (StringUtil.notEmpty(value))
    {
      body.setOnUnload(value);
    }
  }

  public void setTitle(String value)
  {
    if (StringUtil.notEmpty(value))
    {
      head.setTitle(value);
    }
  }

  public String getTitle()
  {
    return head.getTitle();
  }

  public int doStartTag() throws JspTagException
  {

    try
    {
      // The head needs the page context for the navigation-item title and for init's response
      // access; init failures are printed and rendering goes on.
      head.setPageContext(pageContext);
      head.init();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    try
    {
      JspWriter out = pageContext.getOut();
      out.print(getStartHtml());
    }
    catch (Exception e)
    {
      throw new JspTagException("IOException in DocumentTemplateTag: ", e);
    }
    return EVAL_BODY_INCLUDE;
  }

  public int doEndTag() throws JspTagException
  {
    try
    {
      JspWriter out = pageContext.getOut();
      out.print(getEndHtml());
    }
    catch (Exception e)
    {
      throw new JspTagException("IOException in DocumentTemplateTag: ", e);
    }
    finally
    {
      reset();
    }

    // SKIP_PAGE makes the container skip whatever follows this tag in the JSP.
    return SKIP_PAGE;
  }

  public StringBuilder getStartHtml() throws Exception
  {
    StringBuilder html = new StringBuilder("");
    // The head's start and end markup are written back to back, so nothing is placed inside the
    // head here.
    html.append(head.getStartHtml());
    html.append(head.getEndHtml());
    html.append(body.getStartHtml());
    return html;
  }

  public StringBuilder getEndHtml()
  {
    StringBuilder html = body.getEndHtml();
    return html;
  }

}
