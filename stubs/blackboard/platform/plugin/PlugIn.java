package blackboard.platform.plugin;

import blackboard.persist.Id;

/**
 * Stand-in for the platform's PlugIn: an installed extension.
 */
public class PlugIn
{
  private final Id _id;

  /** @param id the extension's id */
  public PlugIn(Id id)
  {
    _id = id;
  }

  /** @return the extension's id */
  public Id getId()
  {
    return _id;
  }
}
