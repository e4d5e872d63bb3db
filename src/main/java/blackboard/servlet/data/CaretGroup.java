package blackboard.servlet.data;

import java.util.List;

/**
 * A named group of caret list items, e.g. one column of a caret list.
 */
public class CaretGroup
{
  private final String _group;
  private final List<CaretBean> _caretList;

  /**
   * @param group name of the group
   * @param caretList the items of the group, in order; items are added to this list
   */
  public CaretGroup(String group, List<CaretBean> caretList)
  {
    _group = group;
    _caretList = caretList;
  }

  /**
   * @return name of the group
   */
  public String getGroup()
  {
    return _group;
  }

  /**
   * @return the items of the group, in order
   */
  public List<CaretBean> getCaretList()
  {
    return _caretList;
  }
}
