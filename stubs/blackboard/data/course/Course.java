package blackboard.data.course;

import blackboard.persist.DataType;
import blackboard.persist.Id;

import java.util.Calendar;
import blackboard.data.BbFile;
import blackboard.data.Identifiable;

/**
 * Stand-in for the platform's Course: a course or an organization.
 */
public class Course implements Identifiable
{
  /** The kind of object. */
  public static final DataType DATA_TYPE = new DataType(Course.class);

  /** How the course's availability is bounded. */
  public enum Duration
  {
    /** Always open. */
    CONTINUOUS,
    /** Open between a start and an end date. */
    DATE_RANGE
  }

  private final Id _id;
  private final String _title;
  private boolean _isAvailable = true;
  private boolean _isOrganization;
  private Calendar _startDate;
  private Calendar _endDate;

  /**
   * @param externalId the external form of the id, e.g. "_12_1"
   * @param title the title
   */
  public Course(String externalId, String title)
  {
    _id = Id.valueOf(DATA_TYPE, externalId);
    _title = title;
  }

  /** @return the id */
  public Id getId()
  {
    return _id;
  }

  /** @return the title */
  public String getTitle()
  {
    return _title;
  }

  /** @return whether students can enter */
  public boolean getIsAvailable()
  {
    return _isAvailable;
  }

  /** @param isAvailable whether students can enter */
  public void setIsAvailable(boolean isAvailable)
  {
    _isAvailable = isAvailable;
  }

  /** @return whether this is an organization rather than a course */
  public boolean isOrganization()
  {
    return _isOrganization;
  }

  /** @param isOrganization whether this is an organization */
  public void setOrganization(boolean isOrganization)
  {
    _isOrganization = isOrganization;
  }

  /** @return whether the course is the child of another (never, in the stand-in) */
  public boolean isChild()
  {
    return false;
  }

  /** @return DATE_RANGE when a start or end date is set, else CONTINUOUS */
  public Duration getDurationType()
  {
    return _startDate == null && _endDate == null ? Duration.CONTINUOUS : Duration.DATE_RANGE;
  }

  /** @return the start date, or null */
  public Calendar getStartDate()
  {
    return _startDate;
  }

  /** @return the end date, or null */
  public Calendar getEndDate()
  {
    return _endDate;
  }

  /**
   * @param startDate the start date, or null
   * @param endDate the end date, or null
   */
  public void setDates(Calendar startDate, Calendar endDate)
  {
    _startDate = startDate;
    _endDate = endDate;
  }

  /** @return the id of a running import into the course (none in the stand-in) */
  public Id getImportTaskId()
  {
    return Id.UNSET_ID;
  }

  /** @return the id of the course's theme (none in the stand-in) */
  public Id getCourseThemeId()
  {
    return Id.UNSET_ID;
  }

  private String _courseId;

  /** @return the course id people know the course by (such as "BIO101"), or null */
  public String getCourseId()
  {
    return _courseId;
  }

  /** @param courseId the course id people know the course by */
  public void setCourseId(String courseId)
  {
    _courseId = courseId;
  }

  private ButtonStyle _buttonStyle;

  /** @return the style of the course's buttons, or null */
  public ButtonStyle getButtonStyle()
  {
    return _buttonStyle;
  }

  /** @param buttonStyle the style of the course's buttons */
  public void setButtonStyle(ButtonStyle buttonStyle)
  {
    _buttonStyle = buttonStyle;
  }

  private BbFile _bannerImageFile;
  private String _bannerAltText;

  /** @return the banner image shown atop the course's entry page, or null */
  public BbFile getBannerImageFile()
  {
    return _bannerImageFile;
  }

  /** @param bannerImageFile the banner image, or null */
  public void setBannerImageFile(BbFile bannerImageFile)
  {
    _bannerImageFile = bannerImageFile;
  }

  /** @return the banner image's alternative text, or null */
  public String getBannerAltText()
  {
    return _bannerAltText;
  }

  /** @param bannerAltText the banner image's alternative text */
  public void setBannerAltText(String bannerAltText)
  {
    _bannerAltText = bannerAltText;
  }

  /** The kind of service a course gives. */
  public enum ServiceLevel
  {
    /** A course people take. */
    FULL,
    /** An organization (community). */
    COMMUNITY,
    /** A course the system keeps for itself, which has no course pages. */
    SYSTEM
  }

  private ServiceLevel _serviceLevel = ServiceLevel.FULL;
  private String _entryPoint;

  /** @return the kind of service the course gives; an organization is of the community */
  public ServiceLevel getServiceLevelType()
  {
    return _serviceLevel == ServiceLevel.FULL && isOrganization() ? ServiceLevel.COMMUNITY : _serviceLevel;
  }

  /** @param serviceLevel the kind of service the course gives */
  public void setServiceLevelType(ServiceLevel serviceLevel)
  {
    _serviceLevel = serviceLevel;
  }

  /** @return the handle of the navigation item the course opens at, or null */
  public String getEntryPoint()
  {
    return _entryPoint;
  }

  /** @param entryPoint the handle of the navigation item the course opens at */
  public void setEntryPoint(String entryPoint)
  {
    _entryPoint = entryPoint;
  }

  /** Which user interface a course is shown in. */
  public enum UltraStatus
  {
    /** The classic interface. */
    CLASSIC,
    /** The newer interface. */
    ULTRA;

    /** @return whether the course is shown in the newer interface */
    public boolean isUltra()
    {
      return this == ULTRA;
    }
  }

  private UltraStatus _ultraStatus = UltraStatus.CLASSIC;

  /** @return which user interface the course is shown in; classic unless set */
  public UltraStatus getUltraStatus()
  {
    return _ultraStatus;
  }

  /** @param ultraStatus which user interface the course is shown in */
  public void setUltraStatus(UltraStatus ultraStatus)
  {
    _ultraStatus = ultraStatus;
  }
}
