package blackboard.platform.contentsystem.service;

/**
 * Stand-in for the platform's ContentSystemSettings: the tools of the content system, a licensed
 * part of the product. The stand-in holds no license, so no tool is available.
 */
public class ContentSystemSettings
{
  /** The tools of the content system. */
  public enum Tool
  {
    /** Metadata of files. */
    Metadata,
    /** Portfolios. */
    Portfolio;

    /** @return whether the tool is available: only where the content system is licensed */
    public boolean isAvailable()
    {
      return ContentSystemServiceExFactory.getInstance().isContentSystemEnabled();
    }
  }
}
