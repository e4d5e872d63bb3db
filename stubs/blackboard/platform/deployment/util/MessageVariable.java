package blackboard.platform.deployment.util;

/**
 * Stand-in for the platform's MessageVariable: a variable that can be put into a message text (an
 * enum constant, named by {@link #vName()}, with the label users see).
 */
public interface MessageVariable
{
  /** @return the variable's name */
  String vName();

  /** @return the label users see */
  String getLabel();
}
