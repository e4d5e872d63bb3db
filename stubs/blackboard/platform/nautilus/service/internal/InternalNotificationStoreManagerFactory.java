package blackboard.platform.nautilus.service.internal;

/**
 * Stand-in for the platform's InternalNotificationStoreManagerFactory.
 */
public class InternalNotificationStoreManagerFactory
{
  private static final InternalNotificationStoreManager INSTANCE = new InternalNotificationStoreManager();

  /** @return the notification store manager */
  public static InternalNotificationStoreManager getInstance()
  {
    return INSTANCE;
  }
}
