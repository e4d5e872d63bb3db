package blackboard.servlet.renderer.ngui.list;

import blackboard.servlet.helper.PagedListHelper;
import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;
import blackboard.servlet.util.PagingInfo;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * Renders the options in the options bar of a list.
 */
public class ListOptionsRenderer extends BaseRenderer
{

  /** The initial length for the StringWriter buffer */
  public static final int STRING_WRITER_INIT_SIZE = 4096;

  /** True to allow refreshing the list */
  private boolean _allowRefresh = false;

  /** True to allow "ShowAll" option */
  private boolean _allowShowAll = true;

  /** True to allow "Edit Paging" option */
  private boolean _allowEditPaging = true;

  /** The URL to refresh the list */
  private final String _refreshUrl;

  /** The URL to navigate to first page */
  private final String _firstPageUrl;

  /** The URL to navigate to previous page */
  private final String _prevPageUrl;

  /** The URL to navigate to next page */
  private final String _nextPageUrl;

  /** The URL to navigate to last page */
  private final String _lastPageUrl;

  /** The URL to reset to showAll mode */
  private final String _showAllUrl;

  /** The URL to navigate to jump page */
  private final String _jumpPageUrl;

  /** The URL to reset edit paging */
  private final String _editPagingUrl;

  /** The id of the list page being rendered */
  private final String _parentListId;

  /** The starting index of the items in the current page */
  private final int _startIndex;

  /** The number of results per page */
  private final int _resultsPerPage;

  /** The desired number of results per page specified by end user */
  private final int _desiredResultsPerPage;

  /** The size of the items collection */
  private final int _collectionSize;

  /** The location of the component in the page */
  private String _location = "top";

  /** Property to indicate if the paging information should be hidden */
  private boolean _showPaging = true;

  /** Show display count at top */
  private boolean _displayCountAtTop = false;

  /** True to limit the maximum number of items */
  private boolean _limitMaxNumOfItems = false;

  /** The return url */
  private String _returnUrl;
  
  /** The selectAllActionUrl */
  private String _selectAllActionUrl;
  
  /**
   * When false, the paging template gets this flag and may omit the jump-to-page control; only the
   * full constructor and the short constructor set it.
   */
  private boolean _allowJumpToPage = true;
  
  /**
   * Passed to the select-all template alongside the current page size and collection size, so it
   * can choose between selecting the page and selecting the whole list.
   */
  private boolean _isSelectAllFromList = false;


  /**
   * Constructor
   * 
   * @param listId
   * @param allowRefresh
   * @param allowShowAll
   * @param allowEditPaging
   * @param refreshUrl
   * @param firstPageUrl
   * @param prevPageUrl
   * @param nextPageUrl
   * @param lastPageUrl
   * @param showAllUrl
   * @param jumpPageUrl
   * @param editPagingUrl
   * @param startIndex
   * @param resultsPerPage
   * @param collectionSize
   * @param desiredResultsPerPage
   * @param limitMaxNumOfResults
   * @param returnUrl
   */
  public ListOptionsRenderer(String listId, boolean allowRefresh, boolean allowShowAll, boolean allowEditPaging, boolean displayCountAtTop,
      String refreshUrl, String firstPageUrl, String prevPageUrl, String nextPageUrl, String lastPageUrl, String showAllUrl, String jumpPageUrl,
      String editPagingUrl, int startIndex, int resultsPerPage, int collectionSize, int desiredResultsPerPage, boolean limitMaxNumOfResults,
      String returnUrl, String selectAllActionUrl, boolean isSelectAllFromList)
  {
    // Delegates with allowJumpToPage set to true, so callers of this overload always get the
    // jump-to-page control.
    this(listId, allowRefresh, allowShowAll, allowEditPaging, displayCountAtTop, refreshUrl, firstPageUrl, prevPageUrl, nextPageUrl, lastPageUrl, showAllUrl, jumpPageUrl,
        editPagingUrl, startIndex, resultsPerPage, collectionSize, desiredResultsPerPage, limitMaxNumOfResults, returnUrl, selectAllActionUrl, isSelectAllFromList, true);
  }
  
  /**
   * Constructor
   * @param listId
   * @param allowRefresh
   * @param allowShowAll
   * @param allowEditPaging
   * @param refreshUrl
   * @param firstPageUrl
   * @param prevPageUrl
   * @param nextPageUrl
   * @param lastPageUrl
   * @param showAllUrl
   * @param jumpPageUrl
   * @param editPagingUrl
   * @param startIndex
   * @param resultsPerPage
   * @param collectionSize
   * @param desiredResultsPerPage
   * @param limitMaxNumOfResults
   * @param returnUrl
   * @param allowJumpToPage 
   */
  public ListOptionsRenderer(String listId, boolean allowRefresh, boolean allowShowAll, boolean allowEditPaging, boolean displayCountAtTop,
      String refreshUrl, String firstPageUrl, String prevPageUrl, String nextPageUrl, String lastPageUrl, String showAllUrl, String jumpPageUrl,
      String editPagingUrl, int startIndex, int resultsPerPage, int collectionSize, int desiredResultsPerPage, boolean limitMaxNumOfResults,
      String returnUrl, String selectAllActionUrl, boolean isSelectAllFromList, boolean allowJumpToPage)
  {
    // Every field is taken as given; no URL or count is checked here, so null URLs and
    // out-of-range indexes reach the templates unchanged.
    _parentListId = listId;
    _allowRefresh = allowRefresh;
    _allowShowAll = allowShowAll;
    _allowEditPaging = allowEditPaging;
    _refreshUrl = refreshUrl;
    _firstPageUrl = firstPageUrl;
    _prevPageUrl = prevPageUrl;
    _nextPageUrl = nextPageUrl;
    _lastPageUrl = lastPageUrl;
    _showAllUrl = showAllUrl;
    _jumpPageUrl = jumpPageUrl;
    _editPagingUrl = editPagingUrl;
    _displayCountAtTop = displayCountAtTop;
    _startIndex = startIndex;
    _resultsPerPage = resultsPerPage;
    _desiredResultsPerPage = desiredResultsPerPage;
    _collectionSize = collectionSize;
    _limitMaxNumOfItems = limitMaxNumOfResults;
    _returnUrl = returnUrl;
    // Location and paging visibility are reset to their defaults; renderTop and renderBot
    // overwrite both before each render.
    _location = "top";
    _showPaging = true;
    _selectAllActionUrl = selectAllActionUrl;
    _isSelectAllFromList = isSelectAllFromList;
    _allowJumpToPage = allowJumpToPage;
  }

  /**
   * Constructor
   * 
   * @param listId
   * @param allowRefresh
   * @param allowShowAll
   * @param allowEditPaging
   * @param refreshUrl
   * @param firstPageUrl
   * @param prevPageUrl
   * @param nextPageUrl
   * @param lastPageUrl
   * @param showAllUrl
   * @param startIndex
   * @param resultsPerPage
   * @param collectionSize
   * @param displayCountAtTop display out off at top
   * @param allowJumpToPage
   */
  public ListOptionsRenderer(String listId, boolean allowRefresh, boolean allowShowAll, boolean allowEditPaging,
      boolean displayCountAtTop, String refreshUrl, String firstPageUrl, String prevPageUrl, String nextPageUrl,
      String lastPageUrl, String showAllUrl, int startIndex, int resultsPerPage,
      int collectionSize, boolean allowJumpToPage, String selectAllActionUrl, boolean isSelectAllFromList)
  {
    // This overload has no jump or edit-paging URL, limit flag or return URL, and it uses
    // resultsPerPage as the desired page size, so the edit-paging template shows the current size.
    this(listId, allowRefresh, allowShowAll, allowEditPaging, displayCountAtTop, refreshUrl, firstPageUrl, prevPageUrl, nextPageUrl,
        lastPageUrl, showAllUrl, null, null, startIndex, resultsPerPage, collectionSize, resultsPerPage, false, null, selectAllActionUrl, isSelectAllFromList);
   // Reassigned after delegation because the delegated constructor forces allowJumpToPage to true;
   // removing this line would ignore the caller's value.
   _allowJumpToPage = allowJumpToPage; 
  }

  /**
   * Reads _location and _showPaging, which renderTop and renderBot set just before calling
   * render(), so a direct render() uses whatever values were set last.
   */
  @Override
  public void render(Writer w)
  {
    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("/list/listOptions.vm");
    template.setParameter("allowRefresh", _allowRefresh);
    template.setParameter("refreshUrl", _refreshUrl);
    template.setParameter("loc", _location);
    // Page index and total pages come from the shared helper; a zero _resultsPerPage is passed to
    // it unchanged.
    template.setParameter("pageIndex", PagedListHelper.calculatePageIndex(_startIndex, _resultsPerPage));
    template.setParameter("totalPage", PagedListHelper.calculateTotalPage(_collectionSize, _resultsPerPage));
    template.setParameter("firstPageUrl", _firstPageUrl);
    template.setParameter("prevPageUrl", _prevPageUrl);
    template.setParameter("nextPageUrl", _nextPageUrl);
    template.setParameter("lastPageUrl", _lastPageUrl);
    template.setParameter("jumpPageUrl", _jumpPageUrl);
    template.setParameter("allowJumpToPage", _allowJumpToPage);
    
    template.setParameter("showPaging", _showPaging);
    template.setParameter("id", _parentListId);
    template.evaluate(w);
  }

  /**
   * Methods to generate html for the show all page
   * 
   * @return The html.
   */
  public String renderShowAll()
  {
    // Each render method builds its own buffer and template, so the fragments are independent
    // strings the caller can place anywhere.
    StringWriter sw = new StringWriter(STRING_WRITER_INIT_SIZE);
    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("/list/listOptionsShowAll.vm");
    template.setParameter("id", _parentListId);
    template.setParameter("returnUrl", _returnUrl);
    // Bold markup is requested here, while the top edit-paging fragment asks for plain text.
    addDisplayOutOfArgument(template, true);
    template.evaluate(sw);
    return sw.toString();
  }

  /**
   * Methods to generate html for the edit paging link
   * 
   * @return The html.
   */
  public String renderEditPaging()
  {
    StringWriter sw = new StringWriter(STRING_WRITER_INIT_SIZE);
    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("/list/listOptionsEditPaging.vm");
    template.setParameter("allowShowAll", _allowShowAll);
    template.setParameter("allowEditPaging", _allowEditPaging);
    template.setParameter("collectionSize", _collectionSize);
    // Shows the page size the user asked for, not the size actually used to slice the list.
    template.setParameter("resultsPerPage", _desiredResultsPerPage);
    template.setParameter("showAllUrl", _showAllUrl);
    template.setParameter("editPagingUrl", _editPagingUrl);
    template.setParameter("showPaging", _showPaging);
    template.setParameter("id", _parentListId);
    // The global maximum page size is passed with the limit flag so the template can cap the size
    // the user may enter.
    template.setParameter("pageResultsMaxSize", PagingInfo.getPageResultsMaxSize());
    template.setParameter("limitMaxNumOfItems", _limitMaxNumOfItems);
    
    addDisplayOutOfArgument(template, true);

    template.evaluate(sw);
    return sw.toString();
  }
  
  /**
   * Renders the select-all option; the template gets the current page size and the full collection
   * size so it can offer selecting beyond the visible page.
   */
  public String renderSelectAllOption()
  {
    StringWriter sw = new StringWriter(STRING_WRITER_INIT_SIZE);
    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("/list/listSelectAllOption.vm");
    template.setParameter("selectAllActionUrl", _selectAllActionUrl);
    template.setParameter("id", _parentListId);
    template.setParameter("isSelectAllFromList", _isSelectAllFromList);
    template.setParameter("currentPageSize", _resultsPerPage);
    template.setParameter("collectionSize", _collectionSize);
    template.evaluate(sw);
    return sw.toString();
  }

  /**
   * Method for rendering the message text for "Displaying 1 - 50 of 100"
   * 
   * @param template
   * @param strong
   */
  private void addDisplayOutOfArgument(RendererTemplate template, boolean strong)
  {
    // Arguments are positional: first item number, last item number, total, then opening and
    // closing emphasis tags.
    List<String> arguments = new ArrayList<String>();
    // Converts the zero-based start index to the one-based number shown to the user.
    arguments.add(_startIndex + 1 + "");
    // The last page may be short; for start 40, page size 25 and 50 items the end is clamped from
    // 65 to 50, giving "41 - 50 of 50".
    int end = _startIndex + _resultsPerPage;
    if (end > _collectionSize)
      end = _collectionSize;
    arguments.add(end + "");
    arguments.add(_collectionSize + "");
    arguments.add(strong ? "<strong>" : "");
    arguments.add(strong ? "</strong>" : "");
    template.setParameter("displayOutOfArgs", arguments);
  }

  /**
   * Method for rendering the edit paging link on top div
   * 
   * @return The html.
   */
  public String renderEditPagingTop()
  {
    StringWriter sw = new StringWriter(STRING_WRITER_INIT_SIZE);
    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("/list/listOptionsEditPagingTop.vm");
    template.setParameter("id", _parentListId);
    template.setParameter("displayCountAtTop", _displayCountAtTop);
    addDisplayOutOfArgument(template, false);
    template.evaluate(sw);
    return sw.toString();
  }

  /**
   * Method for rendering the top part of the list options
   * 
   * @param showPaging True to indicate that the paging links should be visible
   * @return html String
   * @throws java.io.IOException
   */
  public String renderTop(boolean showPaging) throws IOException
  {
    // Mutates shared state before rendering, so one instance must not render top and bottom
    // concurrently.
    _location = "top";
    _showPaging = showPaging;
    return render();
  }

  /**
   * Method for rendering the bottom part of the list options
   * 
   * @param showPaging True to indicate that the paging links should be visible
   * @return html String
   * @throws java.io.IOException
   */
  public String renderBot(boolean showPaging) throws IOException
  {
    // "bot" is the location key the template receives for the lower bar.
    _location = "bot";
    _showPaging = showPaging;
    return render();
  }

}
