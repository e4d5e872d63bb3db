package blackboard.servlet.tags;

import blackboard.servlet.helper.InlineReceiptHelper;
import blackboard.servlet.renderer.ngui.InlineReceiptRenderer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Shows the receipts waiting for the request (in its attributes, the session and the platform's
 * session) in the classic page header.
 */
public class InlineReceiptTag
  extends TagSupport
{
  private static final long serialVersionUID = 1L;

  /**
   * Writes the waiting receipts.
   *
   * @return SKIP_BODY
   */
  @Override
  public int doStartTag()
  {
    InlineReceiptHelper helper = new InlineReceiptHelper((HttpServletRequest)pageContext.getRequest());
    new InlineReceiptRenderer(helper.getMessages()).render(pageContext.getOut());
    return SKIP_BODY;
  }
}
