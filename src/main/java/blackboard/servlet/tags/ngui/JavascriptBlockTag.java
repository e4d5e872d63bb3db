/*
 * Buffers its body and, when the thread's resource include helper reports that widgets are
 * rendered, adds that body to the helper as a JavaScript block; otherwise the body is dropped and
 * nothing is written inline.
 */
package blackboard.servlet.tags.ngui;

import blackboard.platform.servlet.JspResourceIncludeUtil;

import javax.servlet.jsp.tagext.BodyTagSupport;

public class JavascriptBlockTag extends BodyTagSupport {

  @Override
  public int doStartTag() {
    return EVAL_BODY_BUFFERED;
  }

  @Override
  public int doEndTag() {
    JspResourceIncludeUtil resourceIncludeUtil = JspResourceIncludeUtil.getThreadInstance();
    if (resourceIncludeUtil.renderWidget()) {
      String body = getBodyContent().getString();
      resourceIncludeUtil.addJsBlock(body);
    }
    return EVAL_PAGE;
  }

}
