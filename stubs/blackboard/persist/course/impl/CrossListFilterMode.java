package blackboard.persist.course.impl;

/**
 * Stand-in for the platform's CrossListFilterMode: which courses a course search shows with
 * regard to cross-listing (merged courses and their sections).
 */
public enum CrossListFilterMode
{
  /** Every course. */
  SHOW_ALL
}
