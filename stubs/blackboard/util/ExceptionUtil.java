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

  /** @return the innermost cause of the exception (the exception itself when it has none), or null for null */
  public static Throwable getRootCause(Throwable t)
  {
    Throwable root = t;
    while (root != null && root.getCause() != null && root.getCause() != root)
    {
      root = root.getCause();
    }
    return root;
  }
}
