package blackboard.servlet.data;

import java.util.List;

/**
 * A labelled group of options of an action bar drop-down (an html optgroup).
 */
public class ActionOptionGroup
{
  private final String _label;
  private final List<ActionOption> _options;

  /**
   * @param label label of the group
   * @param options the options of the group; each option's href is its value
   */
  public ActionOptionGroup(String label, List<ActionOption> options)
  {
    _label = label;
    _options = options;
  }

  /**
   * @return label of the group
   */
  public String getLabel()
  {
    return _label;
  }

  /**
   * @return the options of the group
   */
  public List<ActionOption> getOptions()
  {
    return _options;
  }
}
