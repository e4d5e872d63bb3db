package blackboard.platform.announcement.service;

import blackboard.data.announcement.Announcement;
import blackboard.persist.PersistenceException;
import blackboard.persist.impl.InMemoryStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the platform's AnnouncementManager: reads the announcements in the store.
 */
public class AnnouncementManager
{
  /**
   * @param maxItems the most to return; a negative number for all
   * @return the stored system announcements, in the order stored
   * @throws PersistenceException never in the stand-in; the platform's store can fail
   */
  public List<Announcement> getSystemLoginAnnouncements(int maxItems) throws PersistenceException
  {
    List<Announcement> result = new ArrayList<Announcement>();
    for (Announcement a : InMemoryStore.getInstance().getAll(Announcement.class))
    {
      if (a.getType() == Announcement.Type.SYSTEM && (maxItems < 0 || result.size() < maxItems))
      {
        result.add(a);
      }
    }
    return result;
  }
}
