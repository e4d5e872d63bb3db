package blackboard.servlet.tags;

import javax.servlet.jsp.tagext.TagSupport;

/**
 * Attributes shared by the filter tags nested in a {@link FilterListTag}: the filter's name (the
 * request parameter of its drop-down), its label, the value chosen ("ALL", "NONE" or an option's
 * value), the drop-down's onchange script and whether "show all" / "hide all" choices are offered.
 */
public abstract class BaseFilterTag extends TagSupport
{
  private static final long serialVersionUID = 1L;

  protected String _name;
  protected String _displayTitle;
  protected String _filterValue;
  protected String _onchange;
  protected boolean _defaultAll = true;
  protected boolean _defaultNone = false;

  /**
   * @param name name of the filter's drop-down
   */
  public void setName(String name)
  {
    _name = name;
  }

  /**
   * @param displayTitle label of the filter
   */
  public void setDisplayTitle(String displayTitle)
  {
    _displayTitle = displayTitle;
  }

  /**
   * @param filterValue the value chosen, "ALL", "NONE" or empty for none
   */
  public void setFilterValue(String filterValue)
  {
    _filterValue = filterValue;
  }

  /**
   * @param onchange script run when the choice changes
   */
  public void setOnchange(String onchange)
  {
    _onchange = onchange;
  }

  /**
   * @param defaultAll whether a "show all" choice is offered (default true)
   */
  public void setDefaultAll(boolean defaultAll)
  {
    _defaultAll = defaultAll;
  }

  /**
   * @param defaultNone whether a "hide all" choice is offered (default false)
   */
  public void setDefaultNone(boolean defaultNone)
  {
    _defaultNone = defaultNone;
  }
}
