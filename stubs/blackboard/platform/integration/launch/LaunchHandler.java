package blackboard.platform.integration.launch;

/**
 * Stand-in for the platform's LaunchHandler: the kinds of object a launch URL opens.
 */
public class LaunchHandler
{
  /** The kinds of object that can be launched. */
  public enum Type
  {
    /** A course. */
    Course,
    /** An organization. */
    Organization,
    /** A content item. */
    Content,
    /** A group. */
    Group
  }
}
