package blackboard.data.user;

import blackboard.persist.DataType;
import blackboard.persist.Id;

/**
 * Stand-in for the platform's User.
 */
public class User
{
  /** The kind of object. */
  public static final DataType DATA_TYPE = new DataType(User.class);

  /** A user's role in the whole system. */
  public enum SystemRole
  {
    /** No system role. */
    NONE,
    /** A guest, not logged in as a person. */
    GUEST,
    /** A system administrator. */
    SYSTEM_ADMIN
  }

  private final String _userName;
  private SystemRole _systemRole = SystemRole.NONE;

  /** @param userName the user's login name */
  public User(String userName)
  {
    _userName = userName;
  }

  /** @return the id, made from the login name */
  public Id getId()
  {
    return Id.valueOf(DATA_TYPE, "_" + _userName + "_1");
  }

  /** @return the login name */
  public String getUserName()
  {
    return _userName;
  }

  /** @return the system role */
  public SystemRole getSystemRole()
  {
    return _systemRole;
  }

  /** @param systemRole the system role */
  public void setSystemRole(SystemRole systemRole)
  {
    _systemRole = systemRole;
  }

  /** @return whether the user is a guest */
  public boolean isGuest()
  {
    return _systemRole == SystemRole.GUEST;
  }

  private String _givenName;
  private String _familyName;
  private String _locale;

  /** @return the given name, or null */
  public String getGivenName()
  {
    return _givenName;
  }

  /** @param givenName the given name */
  public void setGivenName(String givenName)
  {
    _givenName = givenName;
  }

  /** @return the family name, or null */
  public String getFamilyName()
  {
    return _familyName;
  }

  /** @param familyName the family name */
  public void setFamilyName(String familyName)
  {
    _familyName = familyName;
  }

  /** @return the locale the user chose (e.g. "en_US"), or null for the default */
  public String getLocale()
  {
    return _locale;
  }

  /** @param locale the locale the user chose */
  public void setLocale(String locale)
  {
    _locale = locale;
  }

  private String _cdRomDrivePC;
  private String _cdRomDriveMac;

  /** @return the letter of the user's disc drive on Windows, or null */
  public String getCDRomDrivePC()
  {
    return _cdRomDrivePC;
  }

  /** @return the path of the user's disc drive on other systems, or null */
  public String getCDRomDriveMac()
  {
    return _cdRomDriveMac;
  }

  /**
   * @param pc the letter of the user's disc drive on Windows
   * @param mac the path of the user's disc drive on other systems
   */
  public void setCDRomDrives(String pc, String mac)
  {
    _cdRomDrivePC = pc;
    _cdRomDriveMac = mac;
  }
}
