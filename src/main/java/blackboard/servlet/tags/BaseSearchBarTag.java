package blackboard.servlet.tags;

import blackboard.platform.intl.LocalizationUtil;
import blackboard.servlet.data.SearchOption;
import blackboard.servlet.renderer.ngui.SearchBarRenderer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * Base of the search bar tags: a list of what to search by (filled by the subclass), a list of how
 * to match (contains, equals, starts with, not blank), a text field and a Go button, written by
 * {@link SearchBarRenderer} with the tag's body at the end. The lists and the field are sent as the
 * request parameters searchKey, searchOperator and searchValue; the chosen ones come back selected.
 */
public abstract class BaseSearchBarTag extends BodyTagSupport
{
  private static final long serialVersionUID = 1L;

  /** Request parameter of what to search by. */
  public static final String SEARCH_KEY = "searchKey";

  /** Request parameter of how to match. */
  public static final String SEARCH_OPERATOR = "searchOperator";

  /** Request parameter of the text searched for. */
  public static final String SEARCH_VALUE = "searchValue";

  /** The ways of matching, by value sent; their labels are keys of the "search" bundle. */
  private static final String[] OPERATORS = { "Contains", "Equals", "StartsWith", "NotBlank" };

  /** Text of the field, as last searched for. */
  protected String _textfieldValue;

  private final List<SearchOption> _searchByOptions = new ArrayList<SearchOption>();
  private final List<SearchOption> _searchOpOptions = new ArrayList<SearchOption>();
  private String _okOnClick;
  private String _searchLabel;

  /**
   * @param okOnClick script run when Go is pressed
   */
  public void setOkOnClick(String okOnClick)
  {
    _okOnClick = okOnClick;
  }

  /**
   * @param searchLabel label of the Go button (default: the "search" bundle's search.go)
   */
  public void setSearchLabel(String searchLabel)
  {
    _searchLabel = searchLabel;
  }

  /**
   * Sets up the list of how to match, the one named by the request's searchOperator selected
   * (Contains when there is none).
   */
  protected void initSearchOpOptions()
  {
    String chosen = pageContext.getRequest().getParameter(SEARCH_OPERATOR);
    _searchOpOptions.clear();
    for (String operator : OPERATORS)
    {
      boolean selected = chosen == null ? operator.equals(OPERATORS[0]) : operator.equals(chosen);
      _searchOpOptions.add(new SearchOption(LocalizationUtil.getBundleString("search", "search.operator." + operator),
                                            operator, selected));
    }
  }

  /**
   * Adds a choice to the list of what to search by.
   *
   * @param option the choice
   */
  protected void addSearchByOption(SearchOption option)
  {
    _searchByOptions.add(option);
  }

  /**
   * Writes the search bar with the body after the field.
   *
   * @return EVAL_PAGE
   */
  @Override
  public int doEndTag() throws JspException
  {
    try
    {
      String body = getBodyContent() == null ? null : getBodyContent().getString();
      String searchLabel = _searchLabel != null ? _searchLabel : LocalizationUtil.getBundleString("search", "search.go");
      new SearchBarRenderer(_searchByOptions, _searchOpOptions, SEARCH_KEY, null,
                            pageContext.getRequest().getParameter(SEARCH_KEY), SEARCH_OPERATOR, null,
                            pageContext.getRequest().getParameter(SEARCH_OPERATOR), SEARCH_VALUE, _textfieldValue,
                            _okOnClick, searchLabel, body, true, true).render(pageContext.getOut());
      return EVAL_PAGE;
    }
    catch (IOException e)
    {
      throw new JspException(e);
    }
    finally
    {
      reset();
    }
  }

  /**
   * Forgets the options and values of this use, so a reused handler starts afresh.
   */
  protected void reset()
  {
    _searchByOptions.clear();
    _searchOpOptions.clear();
    _textfieldValue = null;
    _okOnClick = null;
    _searchLabel = null;
  }
}
