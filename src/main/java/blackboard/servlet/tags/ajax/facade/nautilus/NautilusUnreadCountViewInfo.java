package blackboard.servlet.tags.ajax.facade.nautilus;

import java.util.Map;

/**
 * What the What's New module shows: how many notifications the user has not seen, by tool, and
 * its messages.
 */
public class NautilusUnreadCountViewInfo
{
  private final Map<String, Integer> _unreadCounts;
  private Map<String, String> _resources;

  /** @param unreadCounts the notifications not seen by tool type */
  public NautilusUnreadCountViewInfo(Map<String, Integer> unreadCounts)
  {
    _unreadCounts = unreadCounts;
  }

  /** @return the notifications not seen by tool type */
  public Map<String, Integer> getUnreadCounts()
  {
    return _unreadCounts;
  }

  /** @return the messages by key */
  public Map<String, String> getResources()
  {
    return _resources;
  }

  /** @param resources the messages by key */
  public void setResources(Map<String, String> resources)
  {
    _resources = resources;
  }
}
