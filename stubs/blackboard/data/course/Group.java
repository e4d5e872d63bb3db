package blackboard.data.course;

/**
 * Stand-in for the platform's Group: a group in a course (the stand-in has no groups).
 */
public class Group
{
}
