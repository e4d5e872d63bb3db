/*
 * Works out, per request, which page of a list to show and how it is sorted. It reads request
 * parameters and falls back to the user's temporary session data, under keys made of a
 * caller-supplied base plus a parameter name. The constructor does all the reading in this order:
 * select-all flags; then, unless isPaged turns paging off, the request page size, the show-all
 * flag, the page size merged with the session and an optional cap, the page index, and the sort
 * column and direction. Page size must be settled before the page index, because a start index is
 * turned into a page number by dividing by it. Once the total is known, callers call
 * setRecordCount to clamp the page index and derive the start index, then read the results through
 * the getters.
 */
package blackboard.servlet.util;

import blackboard.platform.log.LogServiceFactory;
import blackboard.platform.session.UserDataService;
import blackboard.platform.session.UserDataServiceFactory;
import blackboard.servlet.helper.PagedListHelper;
import blackboard.util.StringUtil;
import blackboard.util.UrlUtil;
import blackboard.xml.XmlUtil;

import javax.servlet.http.HttpServletRequest;

/**
 * <p>
 * This utility class tracks paging information, such as the sort column,
 * sort direction, number of records to display on a page, and which page
 * to display, and provides methods to retrieve that information to the
 * client.
 * </p>
 */
public class PagingInfo
{
  HttpServletRequest _request;
  /**
   * Prefix joined to a parameter name to form each session key, e.g. base "list" gives
   * "listnumResults" and "listsortCol".
   */
  String _sessionKeyBase;

  public static final int DEFAULT_RESULTS_PER_PAGE=25;

  public static final String PAGE_INDEX_PARAM="pageIndex";
  public static final String RESULTS_PER_PARAM="numResults";
  public static final String SELECT_ALL_PARAM="selectAll";
  public static final String SELECT_ALL_MODE_PARAM="selectAllMode";
  public static final String SHOW_ALL_PARAM="showAll";
  public static final String SORT_COL_PARAM="sortCol";
  public static final String SORT_DIR_PARAM="sortDir";
  public static final String DEF_SORT_COL_PARAM="defSortCol";
  public static final String LEAVE_PAGESIZE_IN_SESSION="leavePagesizeInSession";
  public static final String EDIT_PAGING_PARAM="editPaging";
  public static final String START_INDEX_PARAM="startIndex";
  public static final String PAGE_RESULTS_SIZE_MAX_DEFAULT_VALUE=String.valueOf(Integer.MAX_VALUE);
  public static final String PAGE_RESULTS_SIZE_MAX_ENABLE_DEFAULT_VALUE="false";

  private static  int _pageResultsMaxSize = 0;


  public final static String      DESCENDING              = "DESCENDING";
  public final static String      ASCENDING               = "ASCENDING";

  private boolean _showAll = false;
  /**
   * True when the user edited the page size in this request and it differs from the stored one; it
   * forces page 1 here and a start index of 0 in setRecordCount.
   */
  private boolean _resultsPerPageDelta = false;
  /**
   * Set only when a page size taken from the request was lowered by the cap in
   * initializeResultsPerPage.
   */
  private boolean _notAllShown = false;
  private boolean _isSelectAll = false;
  private boolean _selectAllFromList = false;
  private int _resultsPerPage = DEFAULT_RESULTS_PER_PAGE;
  /**
   * Tells initializeResultsPerPage to keep the request's page size instead of overwriting it with
   * the session value.
   */
  private boolean _pagesizeFromRequest = false;
  private int _pageIndex = 1;
  private int _startIndex = 0;
  private String _sortCol;
  private String _sortDir;
  private int _recordCount;

  public PagingInfo(HttpServletRequest req,
                     String sessionKeyBase)
  {
    // -1 means no cap, because initializeResultsPerPage applies the cap only when it is positive.
    this(req,sessionKeyBase,-1);
  }

  public PagingInfo(HttpServletRequest req,
                     String sessionKeyBase,
                     int overrideMaxPageSize)
  {
    _sessionKeyBase = sessionKeyBase;
    _request = req;

    initSelectAllMode(req);
    // allow callers of this class to bypass for performance reasons
    if (req.getParameter("isPaged") != null
        && !Boolean.valueOf(req.getParameter("isPaged")))
    {
      // Only an isPaged value that does not parse as true turns paging off; page size, page index
      // and sort then keep their field defaults, and no session data is read or written.
      _showAll = true;
    }
    else
    {
    	
      initializeResultsPerPageFromRequest(req, sessionKeyBase);
      initializeShowAll(req);

      // With show-all on and no positive cap, the session page size and the page index are not
      // read, so the page size stays as the request set it (or 25) and the page index stays 1.
      if (_showAll && overrideMaxPageSize <= 0)
      {
      }
      else
      {
        initPageIndexAndSize(req,sessionKeyBase,overrideMaxPageSize);
      }
      initSortColAndDir(req,sessionKeyBase);
    }

  }

  /**
   * Set the _selectAll flag
   * @param req
   */
  private void initSelectAllMode(HttpServletRequest req)
  {
    // Boolean.valueOf is true only for "true" in any letter case; any other value leaves the flag
    // false.
    if(req.getParameter(SELECT_ALL_PARAM)!=null && Boolean.valueOf(req.getParameter(SELECT_ALL_PARAM)))
      _isSelectAll = true;

    if(req.getParameter(SELECT_ALL_MODE_PARAM)!=null && req.getParameter(SELECT_ALL_MODE_PARAM).equalsIgnoreCase("fromAllList"))
    {
      _selectAllFromList = true;
    }
  }



  private void initPageIndexAndSize(HttpServletRequest req,
                     String sessionKeyBase,int overrideMaxPageSize)
  {
    initializeResultsPerPage(req,sessionKeyBase,overrideMaxPageSize);
    initializePageIndex(req);
  }

  private void initSortColAndDir(HttpServletRequest req,String sessionKeyBase)
  {
    initializeSortCol(req,sessionKeyBase);
    initializeSortDir(req,sessionKeyBase);
  }

  private void initializeSortCol(HttpServletRequest req,String sessionKeyBase)
  {
    String sortCol = UrlUtil.getRequestParameter(req,SORT_COL_PARAM);
    String initialSortCol = UrlUtil.getRequestParameter(req,DEF_SORT_COL_PARAM);
    String sessionKey = sessionKeyBase + SORT_COL_PARAM;
    UserDataService userData = UserDataServiceFactory.getInstance();

    // A request sortCol wins; otherwise the session value is used, with the defSortCol parameter
    // as its default. Writing the result back lets a later request without sortCol keep the same
    // column.
    if (StringUtil.notEmpty(sortCol))
    {
      _sortCol = sortCol;
    }
    else
    {
      _sortCol = userData.getString(sessionKey,UserDataService.Scope.TEMPORARY,initialSortCol);
    }

    userData.setStringIgnoreError(sessionKey, _sortCol, UserDataService.Scope.TEMPORARY);
  }
  private void initializeSortDir(HttpServletRequest req,String sessionKeyBase)
  {
    String sortDir = UrlUtil.getRequestParameter(req,SORT_DIR_PARAM);
    String sessionKey = sessionKeyBase + SORT_DIR_PARAM;
    UserDataService userData = UserDataServiceFactory.getInstance();

    // Any non-empty value other than exactly DESCENDING (case-sensitive) becomes ASCENDING, e.g.
    // "descending" gives ASCENDING.
    if (StringUtil.notEmpty(sortDir))
    {
      // sanity check only allow valid sort directions
      _sortDir = sortDir.equals(DESCENDING) ? DESCENDING : ASCENDING;
    }
    else
    {
      // Falls back to the session value, defaulting to ASCENDING; the value is written back below
      // either way.
      _sortDir = userData.getString(sessionKey,UserDataService.Scope.TEMPORARY,ASCENDING);
    }

    userData.setStringIgnoreError(sessionKey, _sortDir, UserDataService.Scope.TEMPORARY);
  }

  private void initializePageIndex(HttpServletRequest req)
  {
    String startIndexString = UrlUtil.getRequestParameter(req, START_INDEX_PARAM);
    // an explicit page index takes precedence over a start index

    String pageIndexString = req.getParameter(PAGE_INDEX_PARAM);

    if(StringUtil.notEmpty(pageIndexString))
    {
      // A value such as "3abc" still gives page 3 through safeParseInt's leading-digit fallback.
      _pageIndex = safeParseInt(pageIndexString,1);
    }
    else
    if (StringUtil.notEmpty(startIndexString))
    {
      _startIndex = safeParseInt(startIndexString,0);
      // e.g. startIndex=50 with 25 per page gives page 50/25+1 = 3.
      _pageIndex = calculatePageIndex(_startIndex,_resultsPerPage);
    }
    else
    {
      _pageIndex = 1;
    }

    // A changed page size makes the old page number point at different rows, so it restarts at
    // page 1, just as a zero or negative index does.
    if ((_pageIndex < 1) || _resultsPerPageDelta)
    {
      // something is out-of-whack, set to reasonable values
      // to guarantee visible results
      _pageIndex = 1;
    }


  }

  private void initializeResultsPerPage(HttpServletRequest req,String sessionKeyBase,int overrideMaxPageSize)
  {
    String sessionKey = sessionKeyBase + RESULTS_PER_PARAM;
    UserDataService userData = UserDataServiceFactory.getInstance();

    // Stored page size, defaulting to 25 when none is stored.
    int resultsPerPageFromSession = userData.getInt(sessionKey,UserDataService.Scope.TEMPORARY,DEFAULT_RESULTS_PER_PAGE);
    // if not already set from initializeResultsPerPageFromRequest
    if (!_pagesizeFromRequest)
    {
      _resultsPerPage = resultsPerPageFromSession;
    }
    try
    {
      // editPaging counts as a change only together with a page size that differs from the stored
      // one, e.g. stored 25 and request numResults=50 with editPaging=true.
      String editPagingFromRequest = req.getParameter(EDIT_PAGING_PARAM);
      // determine if user explicitly changed the results per request in which case
      // the page index needs to be adjusted
      _resultsPerPageDelta = XmlUtil.parseBoolean(editPagingFromRequest,false) && (_resultsPerPage != resultsPerPageFromSession);

      // A positive cap lowers a larger page size, e.g. 100 with cap 50 becomes 50, and it is the
      // capped value that is then stored. notAllShown is set only when the 100 came from the
      // request.
      if ((overrideMaxPageSize > 0) && (_resultsPerPage > overrideMaxPageSize))
      {
        if (_pagesizeFromRequest)
          _notAllShown = true;

        req.setAttribute(LEAVE_PAGESIZE_IN_SESSION,Boolean.TRUE);
        _resultsPerPage = overrideMaxPageSize;
      }

      // Only positive sizes are stored; the check below still raises a zero or negative value to 1
      // for this request.
      if (_resultsPerPage > 0)
      {
        // save for future reference

        userData.setIntIgnoreError(sessionKey,
            _resultsPerPage,
            UserDataService.Scope.TEMPORARY,false);
      }
    }
    catch (Exception e)
    {
      LogServiceFactory.getInstance().logDebug("Exception occured while parsing paging related param", e);
    }

    if (_resultsPerPage <= 0)
    {
      // results per page can not be less than one!
      _resultsPerPage = 1;
    }
  }

  public void initializeResultsPerPageFromRequest(HttpServletRequest req,String sessionKeyBase)
  {
    // Resets to 25 first, so a request without numResults leaves a value that
    // initializeResultsPerPage replaces with the session value.
    _resultsPerPage = DEFAULT_RESULTS_PER_PAGE;

    String resultsPerPageParam = req.getParameter(RESULTS_PER_PARAM);
    if (StringUtil.notEmpty(resultsPerPageParam))
    {
      // Unparseable values fall back to 25, and values below 1 become 1, e.g. "0" gives 1.
      int requestResultsPerPage = safeParseInt(resultsPerPageParam,DEFAULT_RESULTS_PER_PAGE);
      if (requestResultsPerPage <= 0)
      {
        // results per page can not be less than one
        requestResultsPerPage = 1;
      }

      if (requestResultsPerPage > 0)
      {
        // Marks the size as request-supplied so it outranks the session value later.
        _pagesizeFromRequest = true;
        _resultsPerPage = requestResultsPerPage;

        String sessionKey = sessionKeyBase + SHOW_ALL_PARAM;
        UserDataService userData = UserDataServiceFactory.getInstance();
        // an explicit page size clears the stored show-all setting
        userData.removeValue(sessionKey, UserDataService.Scope.TEMPORARY);
      }
    }
  }

	/**
	 * Sets the shared static limit to Integer.MAX_VALUE on every call and returns it.
	 */
	public static int getPageResultsMaxSize(){
		_pageResultsMaxSize=Integer.MAX_VALUE;
		return _pageResultsMaxSize;
	}
	
	public static boolean isShowAllnewFeatureEnabled(){
		return true;
	}
	
	
	public boolean isResultsPerPageExceedLimit()
	{
	    if((_resultsPerPage == PagingInfo.DEFAULT_RESULTS_PER_PAGE) && (getPageResultsMaxSize() > 0) && (_resultsPerPage > getPageResultsMaxSize()))
	    {
	    	_pageResultsMaxSize=_resultsPerPage;
	    }
	    // True only when show-all is off and the page size is above the limit returned by
	    // getPageResultsMaxSize.
	    return !_showAll && (getPageResultsMaxSize() > 0) && _resultsPerPage>getPageResultsMaxSize();
	}
	
	
	/**
	 * Puts the page size back to 25 and stores it under the base plus numResults, so later
	 * requests without numResults also get 25.
	 */
	public void setDefaultResultsPerPage()
	{
		_resultsPerPage=PagingInfo.DEFAULT_RESULTS_PER_PAGE;
		String _perPageSessionKey = _sessionKeyBase+RESULTS_PER_PARAM;
		UserDataService userData = UserDataServiceFactory.getInstance();
		userData.setIntIgnoreError(_perPageSessionKey, 
				_resultsPerPage,
				UserDataService.Scope.TEMPORARY,false);
	}

  /**
   * Parses a whole integer, or failing that the digits before the first non-digit: "12abc" gives
   * 12. "abc" gives the default because the split yields nothing, "-5x" because its first piece is
   * empty, and "99999999999" because it overflows int.
   */
  private int safeParseInt(String string,int defaultValue)
  {
    int value = defaultValue;
    try
    {
      value = Integer.parseInt(string);
    }
    catch (NumberFormatException e)
    {
      // Integer.parseInt throws NumberFormatException for null, so null lands here and returns the
      // default.
      if(null == string) {return defaultValue;}
      // fall back to the leading run of digits
      String[] parsedIndexStrings = string.split("\\D");
      if(parsedIndexStrings.length > 0)
      {
        try
        {
          string = parsedIndexStrings[0];
          value = Integer.parseInt(string);
        }
        catch (NumberFormatException ex)
        {
          value = defaultValue;
        }
      }
      else
        value = defaultValue;
    }

    return value;
  }


  private void initializeShowAll(HttpServletRequest req)
  {
    // The show-all flag comes from PagedListHelper, keyed by the same base as this object's
    // session values.
    _showAll=PagedListHelper.getShowAllFromRequestOrSession(req, _sessionKeyBase);
  }

  /**
   * Gives the 1-based page containing a 0-based start index: with 25 per page, starts 0 to 24 give
   * 1 and 25 gives 2. A non-positive page size gives 0, which initializePageIndex then raises to
   * 1.
   */
  public int calculatePageIndex(int startIndex, int resultsPerPage)
  {
    return ((resultsPerPage > 0) ? ((startIndex / resultsPerPage) + 1) :
             0);
  }

  public String getSortDir()
  {
    return _sortDir;
  }

  public String getSortCol()
  {
    return _sortCol;
  }

  public boolean isShowAll()
  {
    return _showAll;
  }
  
  public void setShowAll(boolean showAll)
  {
    _showAll=showAll;
  }


  public int getResultsPerPage()
  {
    return _resultsPerPage;
  }

  public int getPageIndex()
  {
    return _pageIndex;
  }

  public int getRecordCount()
  {
    return _recordCount;
  }

  public int getStartIndex()
  {
    return _startIndex;
  }
  
  public boolean isSelectAll()
  {
    return _isSelectAll;
  }

  public boolean isSelectAllFromList()
  {
    return _selectAllFromList;
  }
  
  public void setRecordCount(int recordCount)
  {
    _recordCount = recordCount;

    // Past page 1, a page whose first row, (page-1)*size, is at or beyond the total is pulled back
    // to the last page. e.g. page 5, 25 per page, 60 records: 60 <= 100 and 60 % 25 = 10, so the
    // page becomes 60/25+1 = 3. With 75 records the even branch also gives 3, and with 0 records
    // the page becomes 0.
    if ((_pageIndex > 1) && (_recordCount <= ((_pageIndex -1) * _resultsPerPage)))
    {
      if ((_recordCount % _resultsPerPage) == 0)
      {
        _pageIndex = _recordCount / _resultsPerPage;
      }
      else
      {
        _pageIndex = (_recordCount / _resultsPerPage) + 1;
      }
    }

    // With show-all, one page holds every record, so the page size equals the count.
    if (_showAll)
    {
      // cheat a little bit here to make ui work better below
      // when the startIndex is calculated
      _resultsPerPage = recordCount;
    }

    // A start index is derived only for normal paging; show-all, a changed page size or a page of
    // 0 gives start 0.
    if (!_showAll &&
        (_pageIndex > 0) &&
        (_startIndex >= 0) &&
        !_resultsPerPageDelta // explicitly changed results per page
        )
    {
      if (_pageIndex > 0)
      {
        // e.g. page 3 with 25 per page gives start index 50.
        _startIndex = (_pageIndex - 1) * _resultsPerPage;
      }
    }
    else
    {
      _startIndex = 0;
    }
  }

  public boolean isNotAllShown()
  {
  	return _notAllShown;
  }

  public void setNotAllShown(boolean notAllShown)
  {
  	_notAllShown = notAllShown;
  }
}
