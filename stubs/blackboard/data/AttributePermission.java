package blackboard.data;

import java.security.BasicPermission;

/**
 * Stand-in for the platform's AttributePermission: the permission to read ("get") or write ("set")
 * attributes of the platform's objects, named "object.attribute" ("user.*" for every attribute of
 * users).
 */
public class AttributePermission extends BasicPermission
{
  private static final long serialVersionUID = 1L;

  private final String _actions;

  /**
   * @param name the attributes, e.g. "user.*"
   * @param actions the actions, e.g. "get"
   */
  public AttributePermission(String name, String actions)
  {
    super(name, actions);
    _actions = actions;
  }

  @Override
  public String getActions()
  {
    return _actions;
  }
}
