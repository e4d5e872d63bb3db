package blackboard.platform.branding.common;

/**
 * Stand-in for the platform's ThemeType: a kind of brand theme (such as "2012"), which palettes
 * have their own styles for.
 */
public class ThemeType
{
  private final String _type;

  /** @param type the name of the kind */
  public ThemeType(String type)
  {
    _type = type;
  }

  /** @return the name of the kind */
  public String getType()
  {
    return _type;
  }
}
