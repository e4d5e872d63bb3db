package blackboard.platform.announcement.service;

/**
 * Stand-in for the platform's AnnouncementManagerFactory.
 */
public class AnnouncementManagerFactory
{
  private static final AnnouncementManager INSTANCE = new AnnouncementManager();

  /** @return the announcement manager */
  public static AnnouncementManager getInstance()
  {
    return INSTANCE;
  }
}
