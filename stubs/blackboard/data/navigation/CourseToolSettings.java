package blackboard.data.navigation;

import blackboard.persist.Id;

/**
 * Stand-in for the platform's CourseToolSettings: how a tool is set up in a course.
 */
public class CourseToolSettings
{
  /** Kinds of tool. */
  public enum CourseToolType
  {
    /** An application. */
    Application,
    /** A content handler (a kind of content that can be created). */
    ContentHandler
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

  private Id _courseId;
  private blackboard.platform.plugin.ContentHandler _contentHandler;
  private boolean _available;

  /**
   * Settings of a content handler in a course.
   *
   * @param courseId the course
   * @param contentHandler the content handler
   * @param available whether it is turned on in the course
   */
  public CourseToolSettings(Id courseId, blackboard.platform.plugin.ContentHandler contentHandler, boolean available)
  {
    this(false);
    _courseId = courseId;
    _contentHandler = contentHandler;
    _available = available;
  }

  /** @return the course, or null for settings made by name */
  public Id getCourseId()
  {
    return _courseId;
  }

  /** @return the content handler, or null when the tool is none */
  public blackboard.platform.plugin.ContentHandler getContentHandler()
  {
    return _contentHandler;
  }

  /** @return whether the tool is turned on in the course */
  public boolean getAvailable()
  {
    return _available;
  }

  private boolean _visible = true;

  /**
   * Settings of an application in a course.
   *
   * @param courseId the course
   * @param available whether the tool is turned on in the course
   * @param visible whether the tool is shown to the course's students
   */
  public CourseToolSettings(Id courseId, boolean available, boolean visible)
  {
    this(false);
    _courseId = courseId;
    _available = available;
    _visible = visible;
  }

  /** The application as the course shows it. */
  public class CourseApplication
  {
    /** @return whether the tool is shown to the course's students */
    public boolean getIsVisible()
    {
      return _visible;
    }
  }

  /** @return the application as the course shows it */
  public CourseApplication getCourseApplication()
  {
    return new CourseApplication();
  }

  /** @return whether the tool is turned on in the course */
  public Setting getToolEnabledSetting()
  {
    return new Setting(_available);
  }
}
