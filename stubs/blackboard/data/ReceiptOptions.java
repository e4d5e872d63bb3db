package blackboard.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the platform's ReceiptOptions: the receipts of a request.
 */
public class ReceiptOptions
{
  private final List<ReceiptMessage> _messages = new ArrayList<ReceiptMessage>();

  /** Adds a receipt. */
  public void addMessage(ReceiptMessage message)
  {
    _messages.add(message);
  }

  /** @return the receipts, in the order added */
  public List<ReceiptMessage> getMessages()
  {
    return _messages;
  }

  /** No receipts yet. */
  public ReceiptOptions()
  {
  }

  /** @param successMessage a success receipt to start with */
  public ReceiptOptions(String successMessage)
  {
    addMessage(new ReceiptMessage(successMessage, ReceiptMessage.messageTypeEnum.SUCCESS));
  }

  /**
   * Adds a failure receipt.
   *
   * @param message the message
   * @param nestedLocationId the id of the part of the page the receipt belongs to, or null
   */
  public void addErrorMessage(String message, String nestedLocationId)
  {
    addMessage(new ReceiptMessage(message, ReceiptMessage.messageTypeEnum.FAILURE, nestedLocationId));
  }

  /** @return the number of failure receipts */
  public int getErrorCount()
  {
    return count(ReceiptMessage.messageTypeEnum.FAILURE);
  }

  /** @return the number of success receipts */
  public int getSuccessCount()
  {
    return count(ReceiptMessage.messageTypeEnum.SUCCESS);
  }

  private int count(ReceiptMessage.messageTypeEnum type)
  {
    int n = 0;
    for (ReceiptMessage message : _messages)
    {
      if (message.getType() == type)
      {
        n++;
      }
    }
    return n;
  }
}
