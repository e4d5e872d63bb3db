package blackboard.servlet.tags.ngui;

import blackboard.platform.servlet.JspResourceIncludeUtil;
import blackboard.util.StringUtil;

import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * The contents of this javascript block are executed when the page is on load. if
 * the tags in this block contain jsp tags, they'll be processed as well.
 */
public class JavascriptOnLoadBlockTag
    extends BodyTagSupport
{
  @Override
  public int doStartTag()
  {
    // Buffer the body so doEndTag can capture it as a string instead of writing it to the page.
    return EVAL_BODY_BUFFERED;
  }

  @Override
  public int doEndTag()
  {
    String body = getBodyContent() != null ? getBodyContent().getString() : "";
    // An empty body adds no on-load snippet.
    if(StringUtil.notEmpty(body))
    {
      JspResourceIncludeUtil resourceIncludeUtil = JspResourceIncludeUtil.getThreadInstance();
      resourceIncludeUtil.addOnLoadJsSnippet(body);
    }
    return EVAL_PAGE;
  }
}
