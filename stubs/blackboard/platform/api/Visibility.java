package blackboard.platform.api;

/**
 * Stand-in for the platform's Visibility: how far a public type is published.
 */
public enum Visibility
{
  /** Described in the published documentation. */
  Documented
}
