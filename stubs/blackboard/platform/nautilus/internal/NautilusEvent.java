package blackboard.platform.nautilus.internal;

import blackboard.platform.nautilus.internal.NotificationItemRecipient.Type;

/**
 * Stand-in for the platform's NautilusEvent: an event a tool notifies of, with the actions its
 * senders, receivers and actors can take; the first action of a part is its default.
 */
public class NautilusEvent
{
  private final String _eventKey;
  private final String _eventNameKey;
  private final NautilusAction[] _senderActions;
  private final NautilusAction[] _receiverActions;
  private final NautilusAction[] _actorActions;

  /**
   * @param eventKey the event (e.g. "AS_AVAIL")
   * @param eventNameKey the bundle key of its name
   * @param senderActions what its senders can do, or null
   * @param receiverActions what its receivers can do, or null
   * @param actorActions what can be done with a user on it, or null
   */
  public NautilusEvent(String eventKey, String eventNameKey, NautilusAction[] senderActions,
                       NautilusAction[] receiverActions, NautilusAction[] actorActions)
  {
    _eventKey = eventKey;
    _eventNameKey = eventNameKey;
    _senderActions = senderActions;
    _receiverActions = receiverActions;
    _actorActions = actorActions;
  }

  /** @return the event */
  public String getEventKey()
  {
    return _eventKey;
  }

  /** @return the bundle key of its name */
  public String getEventNameKey()
  {
    return _eventNameKey;
  }

  /** @return what its senders can do, or null */
  public NautilusAction[] getSenderActions()
  {
    return _senderActions;
  }

  /** @return what its receivers can do, or null */
  public NautilusAction[] getReceiverActions()
  {
    return _receiverActions;
  }

  /** @return what can be done with a user on it, or null */
  public NautilusAction[] getActorActions()
  {
    return _actorActions;
  }

  /** @return the first action of the part, or null when it has none */
  public NautilusAction getDefaultAction(Type type)
  {
    NautilusAction[] actions = type == Type.SENDER ? _senderActions : _receiverActions;
    return actions == null || actions.length == 0 ? null : actions[0];
  }
}
