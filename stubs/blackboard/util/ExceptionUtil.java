package blackboard.util;

/**
 * Stand-in for the platform's ExceptionUtil.
 */
public class ExceptionUtil
{
  /** Rethrows a ThreadDeath so a stopped thread is never swallowed. */
  public static void checkForThreadDeath(Throwable t)
  {
    if (t instanceof ThreadDeath)
    {
      throw (ThreadDeath)t;
    }
  }
}
