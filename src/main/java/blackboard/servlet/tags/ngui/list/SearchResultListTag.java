/*
 * Renders one page of search results as a JSP simple tag: the tag body is evaluated once per item
 * with that item exposed under the var attribute name, and the collected markup is handed to a
 * SearchResultListRenderer. Page bounds come from currentPage, resultsPerPage and totalResults,
 * and paging links are built by appending pageIndex, resultsPerPage or showAll parameters to
 * basePagingUrl. A client-side paging controller is registered for onload with the same generated
 * id. Every attribute returns to its default after each doTag, whether or not rendering fails.
 */
package blackboard.servlet.tags.ngui.list;

import blackboard.platform.servlet.JspResourceIncludeUtil;
import blackboard.servlet.data.ngui.SearchResultFilter;
import blackboard.servlet.renderer.ngui.list.ListOptionsRenderer;
import blackboard.servlet.renderer.ngui.list.SearchResultListRenderer;
import blackboard.util.UrlUtil;
import blackboard.util.UuidFactory;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.SimpleTagSupport;

public class SearchResultListTag extends SimpleTagSupport
{
  private List<?> _items;
  private List<SearchResultFilter> _filters;
  private String _onFilterSubmit;
  private String _var;
  private String _basePagingUrl;
  private int _totalResults;
  private int _currentPage = 1;
  private int _resultsPerPage = 10;
  private boolean _allowEditPaging;
  private boolean _allowShowAll;
  private String _cssClass;
  private boolean _allowJumpToPage = true;
  private boolean _allowFirstLastPageLinks = true;
  
  @Override
  public void doTag() throws JspException, IOException
  {
    try
    {
      // The random suffix keeps ids distinct when several lists appear on one page; the same id
      // ties the onload script, the options renderer and the list renderer together.
      String id = "searchResult" + UuidFactory.createUuid();
      
      //Add the dynamic javascripts that will handle the paging
      JspResourceIncludeUtil includeUtil = JspResourceIncludeUtil.getThreadInstance();
      includeUtil.addJsFile("/javascript/ngui/inventoryList.js");
      
      // The id, total and current page are written into the script text at this moment, so
      // attributes must already be set when doTag runs.
      includeUtil.addOnLoadJsSnippet("new inventoryList.PagingController('" + id +
                                     "', " + _totalResults +
                                     ", " + _currentPage + ", false);");
      
      //Get the output body of this tag
      StringWriter bodyContents = new StringWriter();
      
      //Loop over all the items and invoke the output body for each one
      if (_items != null)
      {
        for (Object entry : _items)
        {
          // Each iteration overwrites the same page-scope attribute, so after the loop it holds
          // the last item; every body invocation appends to the one shared buffer.
          getJspContext().setAttribute(_var, entry);
          getJspBody().invoke(bodyContents);
        }
      }
      
      //Determine the start and end index for the current page
      int startIndex = (_currentPage - 1) * _resultsPerPage + 1;
      // One-based inclusive bounds: page 3 at 10 per page gives start 21; with 25 results the end
      // is clipped to 25, with 40 results it is 30. With zero results the end becomes 0 while the
      // start stays 1.
      int endIndex = (startIndex + _resultsPerPage > _totalResults) ? _totalResults : startIndex + _resultsPerPage - 1;
      
      //Create the list options renderer
      ListOptionsRenderer pagingRenderer = null;
      // Paging links are shown only when results exceed one page, e.g. 25 results at 10 per page;
      // edit-paging or show-all still force an options renderer below.
      boolean showPaging = _totalResults > _resultsPerPage;
      
      if (showPaging || _allowEditPaging || _allowShowAll)
      {
        // Otherwise pagingRenderer stays null and is passed that way to the list renderer.
        pagingRenderer = getListOptionsRenderer(id, _basePagingUrl, startIndex, endIndex);  
      }
     
      
      SearchResultListRenderer listRenderer = new SearchResultListRenderer(id, startIndex, endIndex, _totalResults, pagingRenderer,
                                                                               _filters, _onFilterSubmit, bodyContents.toString(),
                                                                               showPaging, _allowEditPaging, _allowShowAll, _cssClass);
      
      listRenderer.render(getJspContext().getOut());
    }
    finally
    {
      // Runs even when body evaluation or rendering throws, so the next use of this instance
      // starts from the defaults.
      reset();
    }
  }

  public void setItems(List<?> items)
  {
    _items = items;
  }

  public void setFilters(List<SearchResultFilter> filters)
  {
    _filters = filters;
  }

  public void setVar(String var)
  {
    _var = var;
  }

  public void setBasePagingUrl(String basePagingUrl)
  {
    _basePagingUrl = basePagingUrl;
  }

  public void setTotalResults(int totalResults)
  {
    _totalResults = totalResults;
  }

  public void setCurrentPage(int currentPage)
  {
    _currentPage = currentPage;
  }

  public void setResultsPerPage(int resultsPerPage)
  {
    _resultsPerPage = resultsPerPage;
  }
  
  public void setOnFilterSubmit(String onFilterSubmit)
  {
    _onFilterSubmit = onFilterSubmit;
  }

  public void setAllowEditPaging(boolean allowEditPaging)
  {
    _allowEditPaging = allowEditPaging;
  }

  public void setAllowShowAll(boolean allowShowAll)
  {
    _allowShowAll = allowShowAll;
  }

  public void setCssClassAttribute(String cssClass)
  {
    _cssClass = cssClass;
  }

  public void setAllowJumpToPage(boolean allowJumpToPage)
  {
    _allowJumpToPage = allowJumpToPage;
  }

  public boolean isAllowFirstLastPageLinks()
  {
    return _allowFirstLastPageLinks;
  }

  public void setAllowFirstLastPageLinks(boolean allowFirstLastPageLinks)
  {
    _allowFirstLastPageLinks = allowFirstLastPageLinks;
  }


  /**
   * Defaults are page 1, 10 per page and an empty item list. Note that the empty item list differs
   * from the field initializer used before the first reset.
   */
  private void reset()
  {
    _items = new ArrayList<Object>();
    _filters = null;
    _onFilterSubmit = null;
    _var = null;
    _basePagingUrl = null;
    _totalResults = 0;
    _currentPage = 1;
    _resultsPerPage = 10;
    _allowEditPaging = false;
    _allowShowAll = false;
    _cssClass = null;
    _allowJumpToPage = true;
    _allowFirstLastPageLinks = true;
  }

  private ListOptionsRenderer getListOptionsRenderer(String id, String basePagingUrl, int startIndex, int endIndex)
  {
    String nextPageUrl = null;
    String prevPageUrl = null;
    String firstPageUrl = null;
    String lastPageUrl = null;
    String showAllUrl = null;
    String editPagingUrl = null;

    // Not on the first page, so first and previous links are built; both keep the current page
    // size.
    if (startIndex > 1)
    {
      if (_allowFirstLastPageLinks)
      {
        firstPageUrl = UrlUtil.addParameterToUrl(basePagingUrl,"pageIndex","1", false);
        firstPageUrl = UrlUtil.addParameterToUrl(firstPageUrl, "resultsPerPage", String.valueOf(_resultsPerPage), false);
      }
    
      prevPageUrl = UrlUtil.addParameterToUrl(basePagingUrl,"pageIndex", String.valueOf(_currentPage-1), false);
      prevPageUrl = UrlUtil.addParameterToUrl(prevPageUrl,"resultsPerPage", String.valueOf(_resultsPerPage), false);
    }
    
    // More results lie beyond this page. The last page number rounds up: 25 results at 10 per page
    // gives page 3.
    if (endIndex < _totalResults)
    {
      if (_allowFirstLastPageLinks)
      {
        lastPageUrl = UrlUtil.addParameterToUrl(basePagingUrl, "pageIndex", String.valueOf((int) Math.ceil((double) _totalResults / _resultsPerPage)), false);
        lastPageUrl = UrlUtil.addParameterToUrl(lastPageUrl, "resultsPerPage", String.valueOf(_resultsPerPage), false);
      }
    
      nextPageUrl = UrlUtil.addParameterToUrl(basePagingUrl, "pageIndex", String.valueOf(_currentPage+1), false);
      nextPageUrl = UrlUtil.addParameterToUrl(nextPageUrl, "resultsPerPage", String.valueOf(_resultsPerPage), false);
    }

    String jumpToPageUrl = null;
    if (_allowJumpToPage)
    {
      // Carries only the page size; no pageIndex is added here.
      jumpToPageUrl = UrlUtil.addParameterToUrl(basePagingUrl, "resultsPerPage", String.valueOf(_resultsPerPage), false);
    }
    
    if (_allowShowAll)
    {
      showAllUrl = UrlUtil.addParameterToUrl(basePagingUrl, "showAll","true", false);
    }
    
    if (_allowEditPaging)
    {
      // The edit link is the base URL unchanged, without any paging parameters.
      editPagingUrl = basePagingUrl;
    }

    // startIndex - 1 turns the one-based first row back into a zero-based offset; any link left
    // null above is passed as null.
    return new ListOptionsRenderer(id, false, _allowShowAll, _allowEditPaging, false, null,
                                   firstPageUrl, prevPageUrl, nextPageUrl, lastPageUrl, showAllUrl,
                                   jumpToPageUrl, editPagingUrl,
                                   startIndex - 1, _resultsPerPage, _totalResults,
                                   _resultsPerPage, false, null, null, false, _allowJumpToPage);
  }
}
