package blackboard.platform.nautilus;

import blackboard.persist.Id;
import blackboard.platform.nautilus.internal.NautilusAction;
import blackboard.platform.nautilus.internal.NautilusEvent;
import blackboard.platform.nautilus.internal.NautilusSource;
import blackboard.platform.nautilus.internal.NotificationItemRecipient.Type;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the platform's DiscoverableModule: a tool that sends notifications, with its events
 * and their actions; an action leads to its URL with {courseId}, {sourceId} and {userId} filled.
 * The modules installed are those in the store.
 */
public class DiscoverableModule
{
  private final NautilusSource _source;
  private final String _bundleName;
  private final List<NautilusEvent> _events;

  /**
   * @param source the tool
   * @param bundleName the bundle of its names
   * @param events its events
   */
  public DiscoverableModule(NautilusSource source, String bundleName, List<NautilusEvent> events)
  {
    _source = source;
    _bundleName = bundleName;
    _events = events;
  }

  /** @return the tool */
  public NautilusSource getSourceInfo()
  {
    return _source;
  }

  /** @return the bundle of its names */
  public String getResourceBundleForNautilusMessages()
  {
    return _bundleName;
  }

  /** @return its events */
  public List<NautilusEvent> getEvents()
  {
    return _events;
  }

  /**
   * @return the page the action of the part leads to for the event
   * @throws IllegalArgumentException when the event has no such action
   */
  public String handleNotificationAction(NotificationEventInfo source, Type actorType, String actionKey)
  {
    NautilusEvent event = findEvent(source.getEventType());
    NautilusAction action = find(actorType == Type.SENDER ? event.getSenderActions() : event.getReceiverActions(),
                                 actionKey);
    return fill(action.getUrl(), source.getCourseId(), source.getSourceId());
  }

  /**
   * @return what the update action did: the event, the object and the page of the action
   * @throws IllegalArgumentException when the event has no such action
   */
  public Object handleUpdateAction(NotificationEventInfo source, Type actorType, String actionKey)
  {
    Map<String, String> result = new HashMap<String, String>();
    result.put("eventType", source.getEventType());
    result.put("sourceId", source.getSourceId() == null ? null : source.getSourceId().toExternalString());
    result.put("url", handleNotificationAction(source, actorType, actionKey));
    return result;
  }

  /**
   * @return the page the actor action leads to for the user
   * @throws IllegalArgumentException when no event has such an action
   */
  public String handleActorAction(String sourceIdentifier, Id userId, String actionKey)
  {
    for (NautilusEvent event : _events)
    {
      for (NautilusAction action : event.getActorActions() == null ? new NautilusAction[0] : event.getActorActions())
      {
        if (action.getActionKey().equals(actionKey))
        {
          return action.getUrl().replace("{sourceId}", sourceIdentifier).replace("{userId}", userId.toExternalString());
        }
      }
    }
    throw new IllegalArgumentException("No actor action " + actionKey);
  }

  private NautilusEvent findEvent(String eventKey)
  {
    for (NautilusEvent event : _events)
    {
      if (event.getEventKey().equals(eventKey))
      {
        return event;
      }
    }
    throw new IllegalArgumentException("No event " + eventKey);
  }

  private static NautilusAction find(NautilusAction[] actions, String actionKey)
  {
    for (NautilusAction action : actions == null ? new NautilusAction[0] : actions)
    {
      if (action.getActionKey().equals(actionKey))
      {
        return action;
      }
    }
    throw new IllegalArgumentException("No action " + actionKey);
  }

  private static String fill(String url, Id courseId, Id sourceId)
  {
    return url.replace("{courseId}", courseId == null ? "" : courseId.toExternalString())
        .replace("{sourceId}", sourceId == null ? "" : sourceId.toExternalString());
  }
}
