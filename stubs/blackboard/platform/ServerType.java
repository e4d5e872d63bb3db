package blackboard.platform;

import blackboard.platform.config.ConfigurationServiceFactory;

/**
 * Stand-in for the platform's ServerType: the kind of installation this is, named by the setting
 * "bbconfig.server.type" (Development, Test or Production; anything else counts as Production).
 */
public enum ServerType
{
  /** A developer's installation. */
  Development,
  /** A test installation. */
  Test,
  /** A production installation. */
  Production;

  /** @return the kind of this installation */
  public static ServerType getServerType()
  {
    String name = ConfigurationServiceFactory.getInstance().getBbProperty("bbconfig.server.type", Production.name());
    for (ServerType type : values())
    {
      if (type.name().equalsIgnoreCase(name.trim()))
      {
        return type;
      }
    }
    return Production;
  }
}
