package blackboard.platform.tracking;

/**
 * Stand-in for the platform's TrackingEventManagerFactory.
 */
public class TrackingEventManagerFactory
{
  private static final TrackingEventManager INSTANCE = new TrackingEventManager();

  /** @return the tracking manager */
  public static TrackingEventManager getInstance()
  {
    return INSTANCE;
  }
}
