package blackboard.servlet.tags;

import blackboard.servlet.data.CaretBean;

/**
 * A tag that the caret tags nested in it hand their items to.
 */
public interface CaretBeanContainer
{
  /**
   * @param bean an item built by a nested caret tag
   */
  void addCaretBean(CaretBean bean);
}
