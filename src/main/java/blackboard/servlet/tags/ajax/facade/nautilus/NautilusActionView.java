package blackboard.servlet.tags.ajax.facade.nautilus;

import blackboard.platform.nautilus.internal.NautilusAction;

/**
 * An action of a notification as the view shows it: the key it sends back and its name.
 */
public class NautilusActionView
{
  private final String _key;
  private final String _name;

  /**
   * @param action the action
   * @param name its name in the user's language
   */
  public NautilusActionView(NautilusAction action, String name)
  {
    _key = action.getActionKey();
    _name = name;
  }

  /** @return the key the view sends back */
  public String getKey()
  {
    return _key;
  }

  /** @return the name shown */
  public String getName()
  {
    return _name;
  }
}
