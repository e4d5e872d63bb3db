package blackboard.platform.collab;

/**
 * Stand-in for the platform's CollabObject: a blog, journal or wiki of a course that users write
 * in and that may be graded.
 */
public interface CollabObject
{
}
