package blackboard.servlet.data;

import java.util.Collections;
import java.util.List;

/**
 * A drop-down of a classic action bar: choosing an option opens its href (in the target frame when
 * one is given). The options come as a flat list or in labelled groups; the option at the select
 * index (counted over all options) starts selected.
 */
public class ActionSelectBean extends ActionOption
{
  private final String _imgUrl;
  private final List<ActionOption> _options;
  private final List<ActionOptionGroup> _groups;
  private final boolean _rightAlign;
  private final int _selectIndex;

  /**
   * Drop-down of option groups.
   */
  public ActionSelectBean(List<ActionOptionGroup> groups, String title, String href, String imgUrl, String target,
                          String folder, boolean rightAlign, int selectIndex)
  {
    super(title, href, target);
    _imgUrl = imgUrl;
    _groups = groups;
    _options = Collections.emptyList();
    _rightAlign = rightAlign;
    _selectIndex = selectIndex;
  }

  /**
   * Drop-down of a flat option list.
   */
  public ActionSelectBean(String title, String href, String imgUrl, String target, String folder,
                          List<ActionOption> options, boolean rightAlign, int selectIndex)
  {
    super(title, href, target);
    _imgUrl = imgUrl;
    _groups = Collections.emptyList();
    _options = options;
    _rightAlign = rightAlign;
    _selectIndex = selectIndex;
  }

  @Override
  public void render(StringBuilder html)
  {
    html.append("<li class=\"actionSelect").append(_rightAlign ? " rightAlign" : "").append("\"><label>");
    if (_imgUrl != null)
    {
      html.append("<img src=\"").append(_imgUrl).append("\" alt=\"\">");
    }
    html.append(getTitle() == null ? "" : getTitle()).append(" <select onchange=\"");
    if (getTarget() == null)
    {
      html.append("window.location.href=this.value;");
    }
    else
    {
      html.append("window.open(this.value,'").append(getTarget()).append("');");
    }
    html.append("\">");
    int index = 0;
    for (ActionOption option : _options)
    {
      appendOption(html, option, index++);
    }
    for (ActionOptionGroup group : _groups)
    {
      html.append("<optgroup label=\"").append(group.getLabel()).append("\">");
      for (ActionOption option : group.getOptions())
      {
        appendOption(html, option, index++);
      }
      html.append("</optgroup>");
    }
    html.append("</select></label></li>");
  }

  private void appendOption(StringBuilder html, ActionOption option, int index)
  {
    html.append("<option value=\"").append(option.getHref()).append('"');
    if (index == _selectIndex)
    {
      html.append(" selected");
    }
    html.append('>').append(option.getTitle()).append("</option>");
  }
}
