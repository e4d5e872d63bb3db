package blackboard.platform.tracking.data;

/**
 * Stand-in for the platform's TrackingEvent: a record that a user saw a page.
 */
public class TrackingEvent
{
  /** What was seen. */
  public enum Type
  {
    /** A page outside a course. */
    PAGE_ACCESS,
    /** A page of a course. */
    COURSE_ACCESS
  }
}
