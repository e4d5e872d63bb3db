package blackboard.servlet.tags.ajax.facade.nautilus;

import java.util.Map;

/**
 * A tool that sends notifications, as the view shows it: its name, its events' names and, by
 * event, the actions of senders, receivers and actors and the default actions.
 */
public class NautilusSourceInfo
{
  private final String _type;
  private final String _name;
  private final Map<String, String> _events;
  private final Map<String, NautilusActionView[]> _senderActions;
  private final Map<String, NautilusActionView[]> _receiverActions;
  private final Map<String, NautilusActionView> _defaultReceiverActions;
  private final Map<String, NautilusActionView> _defaultSenderActions;
  private final Map<String, NautilusActionView[]> _actorActions;

  /**
   * @param type the tool's type
   * @param name its name
   * @param events the events' names by event
   * @param senderActions the senders' actions by event
   * @param receiverActions the receivers' actions by event
   * @param defaultReceiverActions the receivers' default action by event
   * @param defaultSenderActions the senders' default action by event
   * @param actorActions the actors' actions by event
   */
  public NautilusSourceInfo(String type, String name, Map<String, String> events,
                            Map<String, NautilusActionView[]> senderActions,
                            Map<String, NautilusActionView[]> receiverActions,
                            Map<String, NautilusActionView> defaultReceiverActions,
                            Map<String, NautilusActionView> defaultSenderActions,
                            Map<String, NautilusActionView[]> actorActions)
  {
    _type = type;
    _name = name;
    _events = events;
    _senderActions = senderActions;
    _receiverActions = receiverActions;
    _defaultReceiverActions = defaultReceiverActions;
    _defaultSenderActions = defaultSenderActions;
    _actorActions = actorActions;
  }

  /** @return the tool's type */
  public String getType()
  {
    return _type;
  }

  /** @return its name */
  public String getName()
  {
    return _name;
  }

  /** @return the events' names by event */
  public Map<String, String> getEvents()
  {
    return _events;
  }

  /** @return the senders' actions by event */
  public Map<String, NautilusActionView[]> getSenderActions()
  {
    return _senderActions;
  }

  /** @return the receivers' actions by event */
  public Map<String, NautilusActionView[]> getReceiverActions()
  {
    return _receiverActions;
  }

  /** @return the receivers' default action by event */
  public Map<String, NautilusActionView> getDefaultReceiverActions()
  {
    return _defaultReceiverActions;
  }

  /** @return the senders' default action by event */
  public Map<String, NautilusActionView> getDefaultSenderActions()
  {
    return _defaultSenderActions;
  }

  /** @return the actors' actions by event */
  public Map<String, NautilusActionView[]> getActorActions()
  {
    return _actorActions;
  }
}
