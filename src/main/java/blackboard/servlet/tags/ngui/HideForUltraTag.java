/*
 * Decides at tag start whether the body is rendered: it is written through unchanged unless the
 * Ultra UI is enabled, in which case it is skipped.
 */
package blackboard.servlet.tags.ngui;

import blackboard.platform.ultra.UltraUiManager;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * This tag hides its contents when the Ultra UI is active
 * 
 */
public class HideForUltraTag extends BodyTagSupport {

  private static final long serialVersionUID = -4351333640566567054L;

  @Override
  public int doStartTag() throws JspException {
    try {
      if (!((UltraUiManager) UltraUiManager.Factory.getInstance()).isUltraUiEnabled()) {
        return EVAL_BODY_INCLUDE;
      } else {
        return SKIP_BODY;
      }
    } catch (Exception e) {
      // A failure while getting or querying the manager, including a runtime exception, reaches
      // the page as a JspException.
      throw new JspException(e);
    }
  }

}
