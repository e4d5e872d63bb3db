package blackboard.platform.branding.common;

import blackboard.persist.DataType;
import blackboard.persist.Id;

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

  /** The kind of object a theme type is. */
  public static final DataType DATA_TYPE = new DataType(ThemeType.class);

  /** @return the id of the theme type, made from its name */
  public Id getId()
  {
    return Id.valueOf(DATA_TYPE, "_" + _type + "_1");
  }
}
