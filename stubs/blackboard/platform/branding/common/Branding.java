package blackboard.platform.branding.common;

import blackboard.persist.DataType;

/**
 * Stand-in for the platform's Branding: the look of the installation; its data type names the
 * branding files.
 */
public class Branding
{
  /** The kind of object. */
  public static final DataType DATA_TYPE = new DataType(Branding.class);
}
