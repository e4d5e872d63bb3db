package blackboard.servlet;

/**
 * Thrown to leave a page for the error receipt while telling the user where to go on: the receipt's
 * main button leads to the recall URL and its cancel button to the cancel URL.
 */
public class FlowControlException extends RuntimeException
{
  private static final long serialVersionUID = 1L;

  private final String _recallUrl;
  private final String _cancelUrl;

  /**
   * @param message what the receipt tells the user
   * @param recallUrl where the main button leads, or null
   * @param cancelUrl where the cancel button leads, or null for no cancel button
   */
  public FlowControlException(String message, String recallUrl, String cancelUrl)
  {
    super(message);
    _recallUrl = recallUrl;
    _cancelUrl = cancelUrl;
  }

  /**
   * @return where the receipt's main button leads, or null
   */
  public String getRecallUrl()
  {
    return _recallUrl;
  }

  /**
   * @return where the receipt's cancel button leads, or null
   */
  public String getCancelUrl()
  {
    return _cancelUrl;
  }
}
