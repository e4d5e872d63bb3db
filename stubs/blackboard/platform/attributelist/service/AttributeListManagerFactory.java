package blackboard.platform.attributelist.service;

/**
 * Stand-in for the platform's AttributeListManagerFactory.
 */
public class AttributeListManagerFactory
{
  private static final AttributeListManager INSTANCE = new AttributeListManager();

  /** @return the attribute list manager */
  public static AttributeListManager getInstance()
  {
    return INSTANCE;
  }
}
