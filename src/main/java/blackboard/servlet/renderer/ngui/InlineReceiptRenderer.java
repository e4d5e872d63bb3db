/*
 * Sorts receipt messages by type at construction. Success, warning, failure and other messages go
 * into per-type lists that render passes to the inlineReceipt template. Nested success and failure
 * messages are turned into page.NestedInlineConfirmation script calls instead. These are queued as
 * onload snippets on the current thread's JspResourceIncludeUtil instance. So nested receipts are
 * queued even if render is never called, and render writes nothing when only nested messages were
 * given.
 */
package blackboard.servlet.renderer.ngui;

import blackboard.data.ReceiptMessage;
import blackboard.platform.security.EscapeUtility;
import blackboard.platform.servlet.JspResourceIncludeUtil;
import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;
import blackboard.util.StringUtil;

import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * A class that is used to render tag:inlineReceipt messages
 */
public class InlineReceiptRenderer extends BaseRenderer
{
  /**
   * The list of receipt messages that reflect action success
   */
  private List<ReceiptMessage> _successMessages;
  /**
   * The list of warning receipt messages
   */
  private List<ReceiptMessage> _warningMessages;
  /**
   * The list of error receipt messages
   */
  private List<ReceiptMessage> _errorMessages;
  /**
   * The list of other receipt messages
   */
  private List<ReceiptMessage> _otherMessages;

  /**
   * Null or empty input leaves all four lists null. Within each list, messages keep their input
   * order.
   */
  public InlineReceiptRenderer(List<ReceiptMessage> messages)
  {
    // Go through the messages and put them in lists.
    if (messages != null && messages.size() > 0)
    {
      for (ReceiptMessage m : messages)
      {
        // Switching on a null type would throw a NullPointerException here.
        switch (m.getType())
        {
          case SUCCESS :
            // Lists are created on first use, so a type with no messages stays null.
            if (_successMessages == null)
            {
              _successMessages = new ArrayList<ReceiptMessage>();
            }
            _successMessages.add(m);
            break;
          case WARNING :
            if (_warningMessages == null)
            {
              _warningMessages = new ArrayList<ReceiptMessage>();
            }
            _warningMessages.add(m);
            break;
          case FAILURE :
            if (_errorMessages == null)
            {
              _errorMessages = new ArrayList<ReceiptMessage>();
            }
            _errorMessages.add(m);
            break;
          case OTHER :
            if (_otherMessages == null)
            {
              _otherMessages = new ArrayList<ReceiptMessage>();
            }
            _otherMessages.add(m);
            break;
          case NESTED_SUCCESS:

            // Quoting rule: an empty id becomes the bare script literal null; otherwise it is
            // wrapped in single quotes. For example, focus id main becomes 'main' in the generated
            // call.
            String focusLocation = m.getFocusLocationId();
            // focusLocationId
            if (StringUtil.isEmpty(focusLocation))
            {
              focusLocation = "null";
            }
            else
            {
              focusLocation = "'" + focusLocation + "'";
            }

            // The receipt div id follows the same rule. Both values are then spliced as arguments
            // into the script call, alongside fade-away and focus-on-render.
            String receiptDivId = m.getReceiptDivId();
            if (StringUtil.isEmpty(receiptDivId))
            {
              receiptDivId = "null";
            }
            else
            {
              receiptDivId = "'" + receiptDivId + "'";
            }

            // Nested receipts are shown by a page load script instead of the template
            JspResourceIncludeUtil.getThreadInstance()
                .addOnLoadJsSnippet("new page.NestedInlineConfirmation(\"success\", '" + EscapeUtility.escapeForJavascript(m.getMessage()) + "', false, '" + m.getNestedLocationId() +
                                    "', true, 'nestedReceipt " + m.getExtraCss() + "','','',"+
                                    m.getFadeAway()+","+focusLocation+", null, null, " +receiptDivId+ ","+ m.getFocusOnRender() + ");");
            break;
          // Nested failures build a shorter call than nested successes. They use the error kind
          // and a fixed nestedReceipt class with no extra CSS, and pass no receipt div id or
          // focus-on-render value.
          case NESTED_FAILURE:
            String focusLocationError = m.getFocusLocationId();
            if (StringUtil.isEmpty(focusLocationError))
            {
              focusLocationError = "null";
            }
            else
            {
              focusLocationError = "'" + focusLocationError + "'";
            }

            // As in the success case, the message text is escaped for JavaScript before it is
            // placed in single quotes.
            JspResourceIncludeUtil.getThreadInstance()
                .addOnLoadJsSnippet("new page.NestedInlineConfirmation(\"error\", '" + EscapeUtility.escapeForJavascript(m.getMessage()) + "', false, '" + m.getNestedLocationId() +
                                    "', true, 'nestedReceipt','','',"+
                                    m.getFadeAway()+","+focusLocationError+");");
            break;
          // The assertion fires only when assertions are enabled; otherwise an unknown type is
          // dropped without output.
          default :
            assert false : "Unrecognized receipt message type: " + m.getType();
            break;
        }
      }
    }
  }

  @Override
  public void render(Writer w)
  {
    // The template is loaded only if at least one list has entries. With no messages, or only
    // nested ones, nothing is written.
    if (
      (_successMessages != null && _successMessages.size() > 0) ||
      (_warningMessages != null && _warningMessages.size() > 0) ||
      (_errorMessages != null && _errorMessages.size() > 0) ||
      (_otherMessages != null && _otherMessages.size() > 0)
    )
    {
      RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("page/" + "inlineReceipt.vm");

      // Each non-empty list goes under its own parameter name, and types with no messages leave
      // theirs unset.
      if (_successMessages != null && _successMessages.size() > 0)
      {
        template.setParameter("successMessages", _successMessages);
      }
      if (_warningMessages != null && _warningMessages.size() > 0)
      {
        template.setParameter("warningMessages", _warningMessages);
      }
      if (_errorMessages != null && _errorMessages.size() > 0)
      {
        template.setParameter("errorMessages", _errorMessages);
      }
      if (_otherMessages != null && _otherMessages.size() > 0)
      {
        template.setParameter("otherMessages", _otherMessages);
      }
      template.evaluate(w);
    }
  }
}
