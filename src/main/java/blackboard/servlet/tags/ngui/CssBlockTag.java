package blackboard.servlet.tags.ngui;

import blackboard.platform.servlet.JspResourceIncludeUtil;

import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * This tag is intended to wrap any added css.
 *
 * Example:
 * <pre>
 * &lt;bbNg:cssBlock&gt;
 * &lt;link rel="stylesheet" type="text/css" href="/stylesheet.css" /&gt;
 * &lt;/bbNg:cssBlock&gt;
 * </pre>
 */
public class CssBlockTag extends BodyTagSupport
{
  @Override
  public int doStartTag()
  {
    // The body is buffered rather than written so doEndTag can capture it as a string.
    return EVAL_BODY_BUFFERED;
  }

  @Override
  public int doEndTag()
  {
    JspResourceIncludeUtil resourceIncludeUtil = JspResourceIncludeUtil.getThreadInstance();

    // When the include util says not to render widgets, the body is dropped and nothing reaches
    // the page.
    if(resourceIncludeUtil.renderWidget())
    {
      String body = getBodyContent().getString();
      resourceIncludeUtil.addCssBlock(body);
    }

    return EVAL_PAGE;
  }
}
