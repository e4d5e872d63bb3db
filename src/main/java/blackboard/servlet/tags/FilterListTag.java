package blackboard.servlet.tags;

import blackboard.servlet.data.Filter;
import blackboard.servlet.data.FilterSelectOption;

import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * A filtered list: the body is evaluated once per item of <code>items</code> (the item in page
 * scope under <code>var</code>); filter tags in the body add their options to the filter
 * drop-downs and drop the item when it does not match the value chosen. The tag writes the
 * drop-downs, then the body output of the items kept.
 */
public class FilterListTag extends BodyTagSupport
{
  private static final long serialVersionUID = 1L;

  private Collection<?> _items;
  private String _var;
  private transient Iterator<?> _iterator;
  private boolean _remove;
  private final Map<String, Filter> _filters = new LinkedHashMap<String, Filter>();
  private final StringBuilder _rows = new StringBuilder();

  /**
   * @param items the items to filter
   */
  public void setItems(Collection<?> items)
  {
    _items = items;
  }

  /**
   * @param var page attribute that holds the current item
   */
  public void setVar(String var)
  {
    _var = var;
  }

  /**
   * Drops the current item from the list.
   */
  public void setRemove()
  {
    _remove = true;
  }

  /**
   * Adds an option to the drop-down of the named filter, creating the drop-down on first use.
   * @param option the option; null only creates the drop-down
   */
  public void addFilterOption(String displayTitle, String name, String onchange, boolean defaultAll,
                              boolean defaultNone, String filterValue, FilterSelectOption option)
  {
    Filter filter = _filters.get(name);
    if (filter == null)
    {
      filter = new Filter(name, displayTitle, onchange, defaultAll, defaultNone, filterValue);
      _filters.put(name, filter);
    }
    filter.addOption(option);
  }

  @Override
  public int doStartTag()
  {
    _filters.clear();
    _rows.setLength(0);
    _iterator = _items == null ? null : _items.iterator();
    return nextItem() ? EVAL_BODY_BUFFERED : SKIP_BODY;
  }

  @Override
  public int doAfterBody()
  {
    if (!_remove)
    {
      _rows.append(getBodyContent().getString());
    }
    getBodyContent().clearBody();
    return nextItem() ? EVAL_BODY_AGAIN : SKIP_BODY;
  }

  @Override
  public int doEndTag() throws JspTagException
  {
    try
    {
      pageContext.getOut().println("<table class=\"filterList\"><tr>");
      for (Filter filter : _filters.values())
      {
        filter.print(pageContext.getOut());
      }
      pageContext.getOut().println("</tr></table>");
      pageContext.getOut().print(_rows);
    }
    catch (IOException e)
    {
      throw new JspTagException(e);
    }
    return EVAL_PAGE;
  }

  private boolean nextItem()
  {
    _remove = false;
    if (_iterator == null || !_iterator.hasNext())
    {
      return false;
    }
    Object item = _iterator.next();
    if (_var != null)
    {
      pageContext.setAttribute(_var, item);
    }
    return true;
  }
}
