package blackboard.platform.lor;

/**
 * Stand-in for the platform's LorClientFactory.
 */
public class LorClientFactory
{
  private static final LorClient INSTANCE = new LorClient();

  /** @return the client */
  public static LorClient getInstance()
  {
    return INSTANCE;
  }
}
