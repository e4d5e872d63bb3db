package blackboard.servlet.tags;

import blackboard.platform.security.NonceUtil;
import blackboard.servlet.tags.ngui.FormTag;
import blackboard.util.StringUtil;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Writes the nonce hidden field to the page.
 */
public class NonceTag extends TagSupport {

  /**
   * Null or empty means no inner nonce name, and the enclosing FormTag is not notified.
   */
  private String _nonceId;

  public void setNonceId(String nonceId)
  {
    _nonceId = nonceId;
  }

  @Override
  public int doStartTag()
    throws JspException
  {
    // notify the containing FormTag that this name has been set
    if(StringUtil.notEmpty(_nonceId)) {
      Tag outer = getParent();
      // Only a direct parent FormTag is notified; a FormTag further out is not.
      if(outer instanceof FormTag) {
        ((FormTag)outer).setHasNonceSetByInnerTag(true);
      }
    }

    return super.doStartTag();
  }

  @Override
  public int doEndTag()
    throws JspException
  {
    // write the hidden field to the page
    try {
      // The nonce field is written at the end tag, so it follows any body content.
      pageContext.getOut()
          .println(NonceUtil.getNonceHtmlString(
              (HttpServletRequest)pageContext.getRequest(), _nonceId));
    } catch (IOException e) {
      throw new JspException(e);
    } finally {
      // Runs even when writing fails, so a pooled instance never reuses the last nonce id.
      reset();
    }
    return super.doEndTag();
  }

  private void reset()
  {
    _nonceId = null;
  }

}
