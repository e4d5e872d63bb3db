package blackboard.servlet.helper;

import blackboard.data.ReceiptMessage;
import blackboard.data.ReceiptOptions;
import blackboard.platform.servlet.InlineReceiptUtil;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * A helper to collect inline receipt messages from the request and the sessions.
 * 
 */
public class InlineReceiptHelper
{
  private final HttpServletRequest _request;

  public InlineReceiptHelper(final HttpServletRequest _request)
  {
    this._request = _request;
  }

  /**
   * Get all messages from the appropriate sources (request attributes, session, Bb session).
   * 
   * @return the messages collected from each source
   */
  public List<ReceiptMessage> getMessages()
  {
    final List<ReceiptMessage> result = new ArrayList<>();
    result.addAll(getMessagesFromRequestAttributes().getMessages());
    result.addAll(getMessagesFromSession().getMessages());
    result.addAll(InlineReceiptUtil.getMessagesFromBbSession().getMessages());
    return result;
  }

  private ReceiptOptions getMessagesFromRequestAttributes()
  {
    return InlineReceiptUtil.getMessagesFromRequestAttributes(_request);
  }

  private ReceiptOptions getMessagesFromSession()
  {
    return InlineReceiptUtil.getMessagesFromSession();
  }

}
