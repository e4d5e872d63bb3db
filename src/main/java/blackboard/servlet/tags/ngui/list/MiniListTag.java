package blackboard.servlet.tags.ngui.list;

import blackboard.platform.servlet.JspResourceIncludeUtil;
import blackboard.servlet.renderer.ngui.picker.PickerListRenderer;
import blackboard.servlet.tags.ngui.picker.BaseListBasedPickerTag;

import javax.servlet.jsp.JspException;

/**
 * A small read-only list of items, one row per item and one column per list element tag in its
 * body (as the list of a picker, without the picker's controls).
 */
public class MiniListTag extends BaseListBasedPickerTag
{
  private static final long serialVersionUID = 1L;

  /**
   * @return the page-unique id of the list: the name of its item variable
   */
  @Override
  public String start() throws JspException
  {
    return getVar();
  }

  /**
   * Writes the list, read only, and starts its widget when the page loads.
   */
  @Override
  public void end(PickerListRenderer renderer, String widgetInstantiationCode) throws JspException
  {
    renderer.setReadOnly(true);
    renderer.render(pageContext.getOut());
    JspResourceIncludeUtil resourceIncludeUtil = JspResourceIncludeUtil.getThreadInstance();
    if (resourceIncludeUtil.isEnabled())
    {
      resourceIncludeUtil.addOnLoadJsSnippet(widgetInstantiationCode + ";");
    }
  }
}
