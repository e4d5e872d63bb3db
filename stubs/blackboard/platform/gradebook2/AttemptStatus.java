package blackboard.platform.gradebook2;

/**
 * Stand-in for the platform's AttemptStatus: where a group's attempt stands.
 */
public enum AttemptStatus
{
  /** Started, not submitted. */
  IN_PROGRESS,
  /** Submitted, waiting for a grade. */
  NEEDS_GRADING,
  /** Graded. */
  COMPLETED
}
