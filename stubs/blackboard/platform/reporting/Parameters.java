package blackboard.platform.reporting;

/**
 * Stand-in for the platform's Parameters: the parameters every report gets from its context.
 */
public class Parameters
{
  /** The parameters that carry the report's branding. */
  public static class Branding
  {
    /** The prefix of the branding parameters. */
    public static final String PREFIX = "branding_";

    /** @return whether the parameter is one of the branding parameters */
    public static boolean isBrandingParam(String name)
    {
      return name != null && name.startsWith(PREFIX);
    }
  }
}
