package blackboard.platform.plugin;

/**
 * Stand-in for the platform's PlugInUtilEx. The tag library runs as no extension.
 */
public class PlugInUtilEx
{
  /** @return the extension whose page runs: none */
  public static PlugIn getCurrentPlugIn()
  {
    return null;
  }
}
