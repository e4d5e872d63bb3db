package blackboard.platform.contentsystem.service;

import blackboard.data.Identifiable;

/**
 * Stand-in for the platform's ContentSystemServiceFactory: the content system's core services.
 */
public class ContentSystemServiceFactory
{
  private static final ContentSystemServiceFactory INSTANCE = new ContentSystemServiceFactory();
  private final SecurityManager _securityManager = new SecurityManager();

  /** The content system's principals (who may read a folder). */
  public static class SecurityManager
  {
    /** @return the principal of an object: its kind and external id, such as "Course:_1_1" */
    public String getPrincipalIdByObject(Identifiable obj)
    {
      return obj.getClass().getSimpleName() + ":" + obj.getId().toExternalString();
    }
  }

  /** @return the services */
  public static ContentSystemServiceFactory getInstance()
  {
    return INSTANCE;
  }

  /** @return the manager of principals */
  public SecurityManager getSecurityManager()
  {
    return _securityManager;
  }
}
