package blackboard.platform.servlet;

import blackboard.data.ReceiptOptions;
import blackboard.platform.context.ContextManagerFactory;
import blackboard.platform.context.impl.ContextImpl;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import blackboard.data.ReceiptMessage;

/**
 * Stand-in for the platform's InlineReceiptUtil: receipts travel with the request (attribute
 * {@link #RECEIPT_KEY}) or wait in the session (the same name, or {@link #BB_SESSION_RECEIPT_KEY}
 * for those of the platform's own session) until they are shown once.
 */
public class InlineReceiptUtil
{
  /** Where receipts are kept. */
  public static final String RECEIPT_KEY = "blackboard.platform.servlet.InlineReceiptUtil:receipt";

  /** Where receipts of the platform's own session are kept. */
  public static final String BB_SESSION_RECEIPT_KEY = "blackboard.platform.servlet.InlineReceiptUtil:bbSessionReceipt";

  /** @return the receipts of the request, or null */
  public static ReceiptOptions getReceiptFromRequest(HttpServletRequest request)
  {
    return (ReceiptOptions)request.getAttribute(RECEIPT_KEY);
  }

  /** Puts receipts on the current request. */
  public static void addReceiptToRequest(ReceiptOptions receipt)
  {
    HttpServletRequest request = getCurrentRequest();
    if (request != null)
    {
      request.setAttribute(RECEIPT_KEY, receipt);
    }
  }

  /** @return the receipts of the request; none when there are none */
  public static ReceiptOptions getMessagesFromRequestAttributes(HttpServletRequest request)
  {
    ReceiptOptions receipt = getReceiptFromRequest(request);
    return receipt == null ? new ReceiptOptions() : receipt;
  }

  /** @return the receipts waiting in the session, which are then gone */
  public static ReceiptOptions getMessagesFromSession()
  {
    return takeFromSession(RECEIPT_KEY);
  }

  /** @return the receipts waiting in the platform's session, which are then gone */
  public static ReceiptOptions getMessagesFromBbSession()
  {
    return takeFromSession(BB_SESSION_RECEIPT_KEY);
  }

  private static ReceiptOptions takeFromSession(String key)
  {
    HttpServletRequest request = getCurrentRequest();
    HttpSession session = request == null ? null : request.getSession(false);
    ReceiptOptions receipt = session == null ? null : (ReceiptOptions)session.getAttribute(key);
    if (receipt == null)
    {
      return new ReceiptOptions();
    }
    session.removeAttribute(key);
    return receipt;
  }

  private static HttpServletRequest getCurrentRequest()
  {
    return ((ContextImpl)ContextManagerFactory.getInstance().getContext()).getRequest();
  }

  /**
   * Adds a success receipt to those of the current request.
   *
   * @param message the receipt's text (HTML)
   */
  public static void addSuccessReceiptToRequest(String message)
  {
    HttpServletRequest request = getCurrentRequest();
    if (request != null)
    {
      ReceiptOptions receipt = getMessagesFromRequestAttributes(request);
      receipt.addMessage(new ReceiptMessage(message, ReceiptMessage.messageTypeEnum.SUCCESS));
      request.setAttribute(RECEIPT_KEY, receipt);
    }
  }

  /** Adds the messages to the receipts of the current request. */
  public static void addCoreReceiptToContext(ReceiptOptions receipt)
  {
    HttpServletRequest request = getCurrentRequest();
    ReceiptOptions existing = request == null ? null : getReceiptFromRequest(request);
    if (existing == null)
    {
      addReceiptToRequest(receipt);
      return;
    }
    for (ReceiptMessage message : receipt.getMessages())
    {
      existing.addMessage(message);
    }
  }
}
