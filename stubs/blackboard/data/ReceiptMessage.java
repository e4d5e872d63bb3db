package blackboard.data;

/**
 * Stand-in for the platform's ReceiptMessage: a message shown to the user after an action.
 */
public class ReceiptMessage
{
  /** The kinds of receipt. */
  public enum messageTypeEnum
  {
    /** The action succeeded. */
    SUCCESS,
    /** The action succeeded with a warning. */
    WARNING,
    /** The action failed. */
    FAILURE,
    /** Neutral information. */
    OTHER,
    /** Success shown inside a part of the page. */
    NESTED_SUCCESS,
    /** Failure shown inside a part of the page. */
    NESTED_FAILURE
  }

  private final String _message;
  private final messageTypeEnum _type;
  private String _nestedLocationId = "";
  private String _focusLocationId;
  private String _receiptDivId;
  private String _extraCss = "";
  private boolean _fadeAway;
  private boolean _focusOnRender = true;

  /**
   * @param message the text (HTML)
   * @param type its kind
   */
  public ReceiptMessage(String message, messageTypeEnum type)
  {
    _message = message;
    _type = type;
  }

  /**
   * A nested receipt.
   *
   * @param message the text (HTML)
   * @param type its kind
   * @param nestedLocationId the id of the element it is shown in
   */
  public ReceiptMessage(String message, messageTypeEnum type, String nestedLocationId)
  {
    this(message, type);
    _nestedLocationId = nestedLocationId;
  }

  /** @return the text */
  public String getMessage()
  {
    return _message;
  }

  /** @return the kind */
  public messageTypeEnum getType()
  {
    return _type;
  }

  /** @return the id of the element a nested receipt is shown in */
  public String getNestedLocationId()
  {
    return _nestedLocationId;
  }

  /** @return the id of the element focused after the receipt, or null */
  public String getFocusLocationId()
  {
    return _focusLocationId;
  }

  /** @return the id of the receipt's element, or null */
  public String getReceiptDivId()
  {
    return _receiptDivId;
  }

  /** @return extra style classes */
  public String getExtraCss()
  {
    return _extraCss;
  }

  /** @return whether the receipt fades away */
  public boolean getFadeAway()
  {
    return _fadeAway;
  }

  /** @return whether the receipt takes the focus when shown */
  public boolean getFocusOnRender()
  {
    return _focusOnRender;
  }

  /**
   * A message about a failure, with the exception that caused it.
   *
   * @param message the text
   * @param type the kind of message
   * @param cause the exception behind the message
   */
  public ReceiptMessage(String message, messageTypeEnum type, Throwable cause)
  {
    this(message, type);
    _cause = cause;
  }

  private Throwable _cause;

  /** @return the exception behind the message, or null */
  public Throwable getCause()
  {
    return _cause;
  }
}
