package blackboard.platform.nautilus.internal;

/**
 * Stand-in for the platform's NautilusEventType: a filter of notifications by tool and event,
 * written "SOURCE" (every event of the tool) or "SOURCE:EVENT".
 */
public final class NautilusEventType
{
  private final String _sourceType;
  private final String _eventType;

  private NautilusEventType(String sourceType, String eventType)
  {
    _sourceType = sourceType;
    _eventType = eventType;
  }

  /**
   * @param value "SOURCE" or "SOURCE:EVENT"
   * @return the filter
   * @throws IllegalArgumentException when the value is empty
   */
  public static NautilusEventType fromString(String value)
  {
    if (value == null || value.trim().isEmpty())
    {
      throw new IllegalArgumentException("No event type");
    }
    int colon = value.indexOf(':');
    return colon < 0 ? new NautilusEventType(value.trim(), null)
                     : new NautilusEventType(value.substring(0, colon).trim(), value.substring(colon + 1).trim());
  }

  /** @return the filter as written */
  @Override
  public String toString()
  {
    return _eventType == null ? _sourceType : _sourceType + ":" + _eventType;
  }

  /** @return whether the notification passes the filter */
  public boolean matches(NotificationItem item)
  {
    return _sourceType.equals(item.getSourceType()) && (_eventType == null || _eventType.equals(item.getEventType()));
  }
}
