package blackboard.platform.extension.service;

/**
 * Stand-in for the platform's ExtensionRegistryFactory.
 */
public class ExtensionRegistryFactory
{
  private static final ExtensionRegistry INSTANCE = new ExtensionRegistry();

  /** @return the registry */
  public static ExtensionRegistry getInstance()
  {
    return INSTANCE;
  }
}
