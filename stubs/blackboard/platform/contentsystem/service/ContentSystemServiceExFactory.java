package blackboard.platform.contentsystem.service;

/**
 * Stand-in for the platform's ContentSystemServiceExFactory: hands out the content system service.
 */
public class ContentSystemServiceExFactory
{
  private static final ContentSystemServiceEx INSTANCE = new ContentSystemServiceEx();

  /** @return the content system service */
  public static ContentSystemServiceEx getInstance()
  {
    return INSTANCE;
  }
}
