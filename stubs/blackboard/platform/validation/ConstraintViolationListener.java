package blackboard.platform.validation;

/**
 * Stand-in for the platform's ConstraintViolationListener: told of each rule an object breaks.
 */
public interface ConstraintViolationListener
{
  /** Called for each broken rule. */
  void onConstraintViolation(ConstraintViolation violation);
}
