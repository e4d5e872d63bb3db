package blackboard.data.course;

import blackboard.persist.DataType;
import blackboard.persist.Id;

import java.util.Calendar;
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

  /** The kinds of course service. */
  public enum ServiceLevel
  {
    /** A course. */
    FULL,
    /** An organization (community). */
    COMMUNITY
  }

  /** @return the kind of service: an organization is of the community */
  public ServiceLevel getServiceLevelType()
  {
    return isOrganization() ? ServiceLevel.COMMUNITY : ServiceLevel.FULL;
  }
}
