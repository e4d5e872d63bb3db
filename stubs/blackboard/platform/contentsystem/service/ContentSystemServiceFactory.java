package blackboard.platform.contentsystem.service;

import blackboard.data.Identifiable;

/**
 * Stand-in for the platform's ContentSystemServiceFactory: the content system's core services.
 */
public class ContentSystemServiceFactory implements ContentSystemService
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

    /**
     * Grants or takes away a principal's access to a content system file or folder.
     *
     * @throws blackboard.platform.filesystem.FileSystemException always here: the content system
     *           is not licensed
     */
    public void updateAccessControl(String path, String principalId, boolean read, boolean write, boolean remove,
                                    boolean manage) throws blackboard.platform.filesystem.FileSystemException
    {
      throw new blackboard.platform.filesystem.FileSystemException("The content system is not licensed; access of "
                                                                   + principalId + " to " + path + " is not changed");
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
