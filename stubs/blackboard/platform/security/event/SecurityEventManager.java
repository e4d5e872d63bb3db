package blackboard.platform.security.event;

import blackboard.platform.log.LogServiceFactory;

/**
 * Stand-in for the platform's SecurityEventManager: the stand-in has no audit store, so each
 * fired event is logged as a warning.
 */
public class SecurityEventManager
{
  /** Gives the manager. */
  public static final class Factory
  {
    private static final SecurityEventManager INSTANCE = new SecurityEventManager();

    /** @return the manager */
    public static Object getInstance()
    {
      return INSTANCE;
    }
  }

  /** Records the event. */
  public void fireEvent(SecurityEvent event)
  {
    LogServiceFactory.getInstance().logWarning(event.toString());
  }
}
