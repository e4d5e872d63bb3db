package blackboard.servlet.tags;

import blackboard.servlet.data.ActionOption;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * The classic action bar: collects the items, menus and drop-downs of the action tags nested in
 * its body (in the order they close) and writes them as one list.
 */
public class ActionBarTag extends BodyTagSupport
{
  private static final long serialVersionUID = 1L;

  private List<ActionOption> _options = new ArrayList<ActionOption>();

  /**
   * @return the entries of the bar; the nested action tags add theirs to it
   */
  public Collection<ActionOption> getCollection()
  {
    return _options;
  }

  @Override
  public int doStartTag()
  {
    _options = new ArrayList<ActionOption>();
    return EVAL_BODY_BUFFERED;
  }

  @Override
  public int doEndTag() throws JspTagException
  {
    StringBuilder html = new StringBuilder("<div class=\"actionBar\"><ul>");
    for (ActionOption option : _options)
    {
      option.render(html);
    }
    html.append("</ul></div>");
    try
    {
      pageContext.getOut().print(html);
    }
    catch (IOException e)
    {
      throw new JspTagException(e);
    }
    return EVAL_PAGE;
  }
}
