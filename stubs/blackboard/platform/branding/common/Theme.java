package blackboard.platform.branding.common;

import blackboard.persist.DataType;
import blackboard.persist.Id;

/**
 * Stand-in for the platform's Theme: a brand theme, kept in its own folder (its external
 * reference) under branding/themes of the shared content folder (default/EXTREF for a theme the
 * installation ships with) and served from the same path under /branding/themes/.
 */
public class Theme
{
  /** The kind of object. */
  public static final DataType DATA_TYPE = new DataType(Theme.class);

  private final Id _id;
  private final String _extRef;
  private final boolean _isDefault;

  /**
   * @param externalId the external form of the id
   * @param extRef the external reference
   * @param isDefault whether the installation ships with this theme
   */
  public Theme(String externalId, String extRef, boolean isDefault)
  {
    _id = Id.valueOf(DATA_TYPE, externalId);
    _extRef = extRef;
    _isDefault = isDefault;
  }

  /** @return the id */
  public Id getId()
  {
    return _id;
  }

  /** @return the external reference */
  public String getExtRef()
  {
    return _extRef;
  }

  /** @return whether the installation ships with this theme */
  public boolean getIsDefault()
  {
    return _isDefault;
  }

  /** @return the URL of the theme's folder, ending in "/" */
  public String getBaseLocation()
  {
    return "/branding/themes/" + (_isDefault ? "default/" : "") + _extRef + "/";
  }

  private Id _themeTypeId = Id.UNSET_ID;

  /** @return the id of the theme's type, or UNSET_ID */
  public Id getThemeTypeId()
  {
    return _themeTypeId;
  }

  /** @param themeTypeId the id of the theme's type */
  public void setThemeTypeId(Id themeTypeId)
  {
    _themeTypeId = themeTypeId;
  }
}
