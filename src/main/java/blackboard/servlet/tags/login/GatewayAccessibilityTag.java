/*
 * Renders the login page's accessibility links, telling the renderer whether the requesting user's
 * style is high contrast, and then lets the tag body be evaluated.
 */
package blackboard.servlet.tags.login;

import blackboard.platform.branding.PersonalStyleHelper;
import blackboard.servlet.renderer.login.AccessibilityLinksRenderer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

public class GatewayAccessibilityTag extends TagSupport {
  private static final long serialVersionUID = 4302372438502589765L;

  @Override
  public int doStartTag() throws JspTagException {
    try {
      boolean isHighContrast = PersonalStyleHelper.isHighContrast((HttpServletRequest) pageContext.getRequest());
      AccessibilityLinksRenderer renderer = new AccessibilityLinksRenderer(isHighContrast);
      renderer.render(pageContext.getOut());
    } catch (Exception e){
      // Any failure, including from the request cast or the writer, is rethrown as a
      // JspTagException with the cause kept.
      throw new JspTagException("Unexpected exception", e);
    }
    return Tag.EVAL_BODY_INCLUDE;
  }
}
