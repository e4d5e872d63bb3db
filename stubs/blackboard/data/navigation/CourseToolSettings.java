package blackboard.data.navigation;

/**
 * Stand-in for the platform's CourseToolSettings: how a tool is set up in a course.
 */
public class CourseToolSettings
{
  /** Kinds of tool. */
  public enum CourseToolType
  {
    /** An application. */
    Application
  }

  /** A setting that is on or off. */
  public static class Setting
  {
    private final boolean _isAvailable;

    Setting(boolean isAvailable)
    {
      _isAvailable = isAvailable;
    }

    /** @return whether it is on */
    public boolean isAvailable()
    {
      return _isAvailable;
    }
  }

  private final boolean _guestAllowed;

  /** @param guestAllowed whether guests may use the tool */
  public CourseToolSettings(boolean guestAllowed)
  {
    _guestAllowed = guestAllowed;
  }

  /** @return whether guests may use the tool */
  public Setting getGuestAllowedSetting()
  {
    return new Setting(_guestAllowed);
  }
}
