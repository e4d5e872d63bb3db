/*
 * Writes the opening body element when the tag starts, with a configurable class and event-handler
 * attributes. When the tag ends it writes the closing div, body and html markup. The setters
 * ignore empty values, and setOnLoad adds its script after a default guard that calls initEditors
 * only when that function exists. doEndTag restores the handler fields in a finally block, so a
 * reused instance does not carry them into its next use; classStyle is not reset.
 */
package blackboard.servlet.tags;

import blackboard.util.StringUtil;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

public class ProductionDocTemplateBodyTag extends TagSupport
{
  /**
   * Always the start of the onLoad attribute; supplied onLoad script is appended after it.
   */
  private static final String ONLOAD_DEFAULT = "if (typeof(initEditors) == 'function') { initEditors(); }; ";

  private String onLoad = ONLOAD_DEFAULT;
  private String onUnload = "";
  private String onSubmit = "";
  private String onResize = "";
  private String classStyle = "bbDefault";

  private void reset()
  {
    onLoad = ONLOAD_DEFAULT;
    onUnload = null;
    onSubmit = null;
    onResize = null;
  }

  public void setOnLoad(String value)
  {
    if (StringUtil.notEmpty(value))
    {
      // Appends instead of replacing, so setOnLoad("x();") yields the guard followed by "x();" in
      // the onLoad attribute.
      onLoad += value;
    }
  }

  public void setOnUnload(String value)
  {
    if (StringUtil.notEmpty(value))
    {
      onUnload = value;
    }
  }

  public void setOnSubmit(String value)
  {
    if (StringUtil.notEmpty(value))
    {
      onSubmit = value;
    }
  }

  public void setOnResize(String value)
  {
    if (StringUtil.notEmpty(value))
    {
      onResize = value;
    }
  }

  public void setClassStyle(String value)
  {
    if (StringUtil.notEmpty(value))
    {
      classStyle = value;
    }
  }

  public String getOnSubmit()
  {
    return onSubmit;
  }

  public int doStartTag() throws JspTagException
  {
    try
    {
      JspWriter out = pageContext.getOut();
      out.print(getStartHtml());
    }
    catch (Exception e)
    {
      throw new JspTagException("Exception in ProductionDocTemplateBodyTag: " + e);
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
      throw new JspTagException("Exception in ProductionDocTemplateBodyTag: " + e);
    }
    finally
    {
      // Runs even when writing fails, so handler values never leak into the next use of a pooled
      // instance.
      reset();
    }

    return EVAL_PAGE;
  }

  public StringBuilder getStartHtml()
  {
    StringBuilder html = new StringBuilder("");
    html.append("\n\n<body class=\"" + classStyle + "\"");

    // Each handler attribute is written only when non-empty; after reset the three nulled handlers
    // are skipped the same way as empty ones.
    if (StringUtil.notEmpty(onLoad))
    {
      html.append(" onLoad = \"" + onLoad + "\"");
    }

    if (StringUtil.notEmpty(onUnload))
    {
      html.append(" onUnload = \"" + onUnload + "\"");
    }

    if (StringUtil.notEmpty(onSubmit))
    {
      html.append(" onSubmit = \"" + onSubmit + "\"");
    }

    if (StringUtil.notEmpty(onResize))
    {
      html.append(" onResize = \"" + onResize + "\"");
    }

    html.append(">\n\n");

    return html;
  }

  public StringBuilder getEndHtml()
  {
    StringBuilder html = new StringBuilder("");

    html.append("</div>");
    html.append("</div></div></body>\n</html>");

    return html;
  }
}
