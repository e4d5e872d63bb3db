package blackboard.platform.context;

/**
 * Stand-in for the platform's ContextManagerFactory.
 */
public class ContextManagerFactory
{
  private static final ContextManager INSTANCE = new ContextManager();

  /** @return the context manager */
  public static ContextManager getInstance()
  {
    return INSTANCE;
  }
}
