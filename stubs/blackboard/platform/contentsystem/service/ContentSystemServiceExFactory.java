package blackboard.platform.contentsystem.service;

/**
 * Stand-in for the platform's ContentSystemServiceExFactory.
 */
public class ContentSystemServiceExFactory
{
  private static final ContentSystemServiceEx INSTANCE = new ContentSystemServiceEx();

  /** @return the content collection's service */
  public static ContentSystemServiceEx getInstance()
  {
    return INSTANCE;
  }
}
