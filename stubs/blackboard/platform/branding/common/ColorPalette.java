package blackboard.platform.branding.common;

/**
 * Stand-in for the platform's ColorPalette: a set of colours for modules and tabs, named by a
 * bundle key and kept in its own folder (its external reference).
 */
public class ColorPalette
{
  private String _name;
  private String _extRef;
  private boolean _isDefault;

  /** @return the bundle key of the name */
  public String getName()
  {
    return _name;
  }

  /** @param name the bundle key of the name */
  public void setName(String name)
  {
    _name = name;
  }

  /** @return the external reference, which names the palette's folder */
  public String getExtRef()
  {
    return _extRef;
  }

  /** @param extRef the external reference */
  public void setExtRef(String extRef)
  {
    _extRef = extRef;
  }

  /** @param isDefault whether this is a palette the installation ships with */
  public void setIsDefault(boolean isDefault)
  {
    _isDefault = isDefault;
  }
}
