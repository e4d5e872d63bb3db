package blackboard.data.gradebook.impl;

/**
 * Stand-in for the platform's IAttempt: what an attempt at a graded item is.
 */
public interface IAttempt
{
  /** Where an attempt stands. */
  enum Status
  {
    /** Started, not submitted. */
    IN_PROGRESS,
    /** Submitted, waiting for a grade. */
    NEEDS_GRADING,
    /** Graded. */
    COMPLETED
  }

  /** @return where the attempt stands */
  Status getStatus();
}
