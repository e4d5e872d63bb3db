package blackboard.servlet.helper;

import blackboard.platform.filesystem.MultipartRequest;
import blackboard.platform.log.LogServiceFactory;
import blackboard.platform.security.NonceUtil;
import blackboard.platform.session.UserDataService;
import blackboard.platform.session.UserDataService.Scope;
import blackboard.platform.session.UserDataServiceFactory;
import blackboard.servlet.util.PagingInfo;
import blackboard.util.StringUtil;
import blackboard.util.UrlUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * Utility class for handling paged lists and the UserDataService<br>
 */
public class PagedListHelper {
  /**
   * Fallback page size, used when the session holds none or the computed size is not positive.
   */
  public static final int DEFAULT_RESULTS_PER_PAGE = 25;
  public static final String START_INDEX_PARAM = "startIndex";
  public static final String SHOW_ALL_PARAM = "showAll";
  public static final String SHOW_ALL_MAX_PARAM = "showAllMax";
  public static final String RESULTS_PER_PARAM = "numResults";
  public static final String PAGING_MAX_PARAM = "pagingMax";
  public static final String PAGE_INDEX_PARAM = "pageIndex";
  public static final String SELECT_ALL_PARAM = "selectAll";
  public static final String SELECT_ALL_MODE_PARAM = "selectAllMode";
  public static final String SELECT_ALL_SEARCH_URL = "selectAllSearchUrl";
  public static final String SELECT_ALL_COUNT = "selectAllCount";

  private int _startIndex;
  private int _resultsPerPage;
  /**
   * Stays 0 unless show-all without a maximum replaces _resultsPerPage by the collection size; it
   * keeps the page size the user chose so links can restore it.
   */
  private int _desiredResultsPerPage = 0;
  private boolean _resultsPerPageDelta = false;
  private boolean _showAll = false;
  /**
   * -1 means no show-all maximum is set; only values above 0 cap the list.
   */
  private int _showAllMax = -1;
  /**
   * -1 means the total count is unknown, and getCollectionSize then falls back to the displayed
   * size.
   */
  private int _recordCount = -1;
  private int _collectionSize = 0;
  private String _sessionKeyBase;
  private boolean _notAllShown = false;
  // select all
  private boolean _selectAllFromList = false;
  private boolean _selectAllFromPage = false;
  /**
   * Start index at the moment "select all from current page" was chosen, so the selection holds
   * only while that same page is shown.
   */
  private int _selectAllFromPageStartIndex;

  /**
   * Creates the helper and initializes the paging state from the paging info
   * or from the request and session.
   *
   * @param pagingInfo
   *          -- the paging information set in the url parameters.
   * @param numberofRecordsDisplayed
   *          -- the total number of records displayed on a page. Example, if
   *          there are two groups with 3 and 4 users respectively the total
   *          number of records is 7.
   * @param totalNumberOfRecords
   *          -- the count of the total number of records for all pages. User
   *          count of 100, page size of 10, this equals 100.
   * @param sessionKeyBase
   *          The base for session keys (ie. sectionId)
   * @param showAll
   *          is show all
   * @param notAllShown
   *          is not all shown param: do not delete. Some page select lists will
   *          be cut at certain sizes without consideration to total size of
   *          size of collection.
   * @param request
   */
  public PagedListHelper(PagingInfo pagingInfo, int numberofRecordsDisplayed,
      int totalNumberOfRecords, String sessionKeyBase, boolean showAll, boolean notAllShown,
      HttpServletRequest request) {

    // Must be set before the init calls below, since overwriteResultsPerPage and
    // initializeStartIndex compare against it.
    _collectionSize = numberofRecordsDisplayed;
    _sessionKeyBase = sessionKeyBase;

    _notAllShown = notAllShown;
    // initialization of attributes
    if (pagingInfo == null) {
      // we may end up doing this later after we have retrieved the full collection
      _recordCount = totalNumberOfRecords;

      // set the results per page
      initializeResultsPerPage(request);

      // use given showAll if it's specified
      // otherwise determine if we're showing all
      if (!showAll) {
        // determine if the results are showAll content
        initializeShowAll(request);
      } else {
        _showAll = showAll;
      }

      // update the results per page with the possibly invalid value from initializeShowAll
      overwriteResultsPerPage();

      // determine the starting row index
      initializeStartIndex(request);
    } else {
      _startIndex = pagingInfo.getStartIndex();

      _resultsPerPage = pagingInfo.getResultsPerPage();

      _showAll = pagingInfo.isShowAll();

      _recordCount = pagingInfo.getRecordCount();
      // If we have all the results, we know show all showed everything - don't use the start value
      if (_resultsPerPage < _recordCount) {
        _notAllShown = pagingInfo.isNotAllShown();
      }
    }

    // determine the selection mode
    initSelectAllMode(request);
  }

  /**
   * Cap resultsPerPage at the given maximums.
   *
   * @param pagingMax
   *          - Maximum for results per page
   * @param showAllMax
   *          - Maximum for results in show all
   * @return True if resultsPerPage updated.
   */
  public boolean updateResultsPerPage(final int pagingMax, final int showAllMax) {
    boolean changed = false;
    // Check paging maximum.
    int oldResultsPerPage = _resultsPerPage;
    UserDataService userData = UserDataServiceFactory.getInstance();
    // Without show-all, the page size is capped at pagingMax, and the capped size is stored in the
    // session so later requests start from it.
    if (!_showAll && (_resultsPerPage > pagingMax) && (pagingMax > 0)) {

      if (pagingMax < _collectionSize) {
        _notAllShown = true;
      }

      _resultsPerPage = pagingMax;

      userData.setIntIgnoreError(getPerPageSessionKey(), _resultsPerPage, Scope.TEMPORARY, false);
      userData.removeValue(getShowAllSessionKey(), Scope.TEMPORARY);
      changed = true;
    } else if (_showAll && (_resultsPerPage > showAllMax) && (showAllMax > 0)) {
      // check show-all / full-list maximum
      if (showAllMax < _collectionSize) {
        _notAllShown = true;
        _showAll = false;
      }

      _resultsPerPage = showAllMax;
      userData.setIntIgnoreError(getPerPageSessionKey(), _resultsPerPage, Scope.TEMPORARY, false);
      userData.removeValue(getShowAllSessionKey(), Scope.TEMPORARY);
      changed = true;
    }
    // This overwrites any earlier delta, so it reflects only whether this call changed the size.
    _resultsPerPageDelta = oldResultsPerPage != _resultsPerPage;
    return changed;
  }

  /**
   * Did the user explicitly request showAll?
   *
   * @param request
   *          - servlet request
   * @return true if showAll requested in request or session, false otherwise
   */
  public boolean hasUserRequestedShowAll(HttpServletRequest request) {
    boolean userRequestedShowAll = false;
    String showAllParam = request.getParameter(SHOW_ALL_PARAM);
    // A request parameter takes priority; the session value is consulted only when the parameter
    // is absent or empty.
    if (StringUtil.notEmpty(showAllParam)) {
      userRequestedShowAll = Boolean.parseBoolean(showAllParam);
    } else {
      UserDataService userData = UserDataServiceFactory.getInstance();
      userRequestedShowAll = userData.getBoolean(getShowAllSessionKey(), Scope.TEMPORARY, false);
    }
    return userRequestedShowAll;
  }

  /**
   * Get the full url to the list with request parameter map and appended
   * parameters. The request parameter map will be used unless the replacement
   * params contain a key with the same parameter name. This is to ensure that
   * 'view all results' urls point to the correct list when multiple lists exist
   * on the same page and one of the those lists contains a form which posts
   * back to the same URL.
   *
   * @param url
   *          - the existing url to use as a base
   * @param request
   *          - the servlet request
   * @param replacementParams
   *          - map of parameter names to replace
   * @param includePageParameters
   *          Should url parameters be included in the new list url.
   * @return the string representation of the complete url
   */
  public String getListUrl(String url, final HttpServletRequest request,
      final Map<String, String> replacementParams, boolean includePageParameters) {
    String rootSortUrl = getRootUrl(url, request);

    // first parse any params out of the root url
    Map<String, List<String>> sortUrlParams = UrlUtil.getParameterMapping(url);

    // create a new Map
    Map reqParams = new HashMap();

    if (includePageParameters) {
      MultipartRequest mReq = MultipartRequest.getRequestInstance(request);
      if (mReq != null) {
        // Get request parameters.
        for (String key : mReq.getParameters()) {
          // Multipart form fields are not in getParameterMap, so they are copied separately. Plain
          // request parameters added afterwards replace multipart ones that have the same name.
          reqParams.put(key, mReq.getParameterValues(key));
        }
      }

      // Add HTML request parameter map
      reqParams.putAll(request.getParameterMap());
    }

    // replace the parameters with the sort url parameters
    // added to support preservation of url params in the url provider
    // ie. jump targets should be preserved
    reqParams.putAll(sortUrlParams);

    // remove the list tag params
    removeListTagParams(reqParams);

    HashMap<String, String> localReplaceParams = new HashMap<String, String>();
    // add the local startIndex, numResults
    localReplaceParams.put(START_INDEX_PARAM, String.valueOf(getStartIndex()));
    // When show-all stretched the page size to the whole collection, the link carries the size the
    // user chose instead.
    localReplaceParams.put(RESULTS_PER_PARAM,
        String.valueOf((getDesiredResultsPerPage() > 0) ? getDesiredResultsPerPage()
            : getResultsPerPage()));
    // add the given replacement params
    if (replacementParams != null) {
      localReplaceParams.putAll(replacementParams);
    }

    // replace the values in the param mapping
    for (Map.Entry<String, String> entry : localReplaceParams.entrySet()) {
      UrlUtil.replaceParameter(reqParams, entry.getKey(), entry.getValue());
    }

    // get the query string. this handles
    // the basic encoding of the parameter values
    url = UrlUtil.appendQueryParamStringToUrl(rootSortUrl, UrlUtil.getQueryString(reqParams));

    return url;
  }

  public int getStartIndex() {
    return _startIndex;
  }

  public int getResultsPerPage() {
    return _resultsPerPage;
  }

  public int getPageIndex() {
    return calculatePageIndex(_startIndex, _resultsPerPage);
  }

  public boolean isResultsPerPageDelta() {
    return _resultsPerPageDelta;
  }

  public int getShowAllMax() {
    return _showAllMax;
  }

  public int getRecordCount() {
    return _recordCount;
  }

  public boolean isNotAllShown() {
    return _notAllShown;
  }

  public boolean getShowAll() {
    return _showAll;
  }

  public int getDesiredResultsPerPage() {
    // Only non-zero after an unbounded show-all; otherwise this is just the current page size.
    if (_desiredResultsPerPage > 0) {
      return _desiredResultsPerPage;
    }

    return _resultsPerPage;
  }

  public int getCollectionSize() {
    if (_recordCount == -1) {
      return _collectionSize;
    }

    return _recordCount;
  }

  /**
   * Session key for the values that determine the number of results shown per page
   */
  private static String getPerPageSessionKey(String sessionKeyBase) {
    return sessionKeyBase + RESULTS_PER_PARAM;
  }

  private String getPerPageSessionKey() {
    return getPerPageSessionKey(_sessionKeyBase);
  }

  /**
   * Session key for the "no page" setting
   */
  private static String getShowAllSessionKey(String sessionKeyBase) {
    return sessionKeyBase + SHOW_ALL_PARAM;
  }

  private String getShowAllSessionKey() {
    return getShowAllSessionKey(_sessionKeyBase);
  }

  /**
   * Session key for the maximum size list
   */
  private static String getShowAllMaxSessionKey(String sessionKeyBase) {
    return sessionKeyBase + SHOW_ALL_MAX_PARAM;
  }

  private String getShowAllMaxSessionKey() {
    return getShowAllMaxSessionKey(_sessionKeyBase);
  }

  /**
   * Session key for the currently selected start index
   */
  private String getStartIndexSessionKey() {
    return _sessionKeyBase + START_INDEX_PARAM;
  }

  // Static methods for calculations
  /**
   * Calculate the ceiling of the number of pages
   *
   * @param collectionSize
   *          -- size of collection
   * @param resultsPerPage
   *          -- results per page
   *
   * @return the number of pages needed for the given collection size and page size.
   */
  public static int calculateTotalPage(final int collectionSize, final int resultsPerPage) {
    // Ceiling division; for example 101 records at 25 per page gives 4 pages. A resultsPerPage of
    // 0 throws ArithmeticException.
    int total = collectionSize / resultsPerPage;
    // increment when there's a remainder
    if ((collectionSize % resultsPerPage) != 0) {
      total++;
    }
    return total;
  }

  /**
   * Extra robust method for parsing ints. Besides the plain form "12" this takes the leading
   * digits of forms with trailing junk such as "12 13", "12=0", "12-0", "13.0" and "13!0".
   *
   * @param string
   *          - string to parse into integer
   * @param defaultValue
   *          - default value
   * @return the parsed int or default value if int is not parsable
   */

  public static int safeParseInt(String string, final int defaultValue) {
    try {
      return Integer.parseInt(string);
    } catch (NumberFormatException e) {
      // NOTE: Integer.parseInt(null) throws a NumberFormatException too, so a null string
      // ends up here and gets the default
      if (null == string) {
        return defaultValue;
      }
      // Splitting on non-digits keeps the leading digit run: "13.0" gives 13. A string that starts
      // with a non-digit gives "" first, which fails to parse and returns the default. A negative
      // value such as "-5" also yields the default, because the sign is split off.
      String[] parsedIndexStrings = string.split("\\D");
      if (parsedIndexStrings.length > 0) {
        try {
          string = parsedIndexStrings[0];
          return Integer.parseInt(string);
        } catch (NumberFormatException e1) {
          return defaultValue;
        }
      } else {
        return defaultValue;
      }
    }
  }

  /**
   * Static method to calculate the start index.
   *
   * @param pageIndex
   *          -- the current page index.
   * @param resultsPerPage
   *          results per page.
   * @return the start index.
   */
  public static int calculateStartIndex(final int pageIndex, final int resultsPerPage) {
    if (pageIndex > 0) {
      // Page indexes are 1-based; page 3 at 25 per page starts at index 50. Zero or negative pages
      // map to 0.
      return (pageIndex - 1) * resultsPerPage;
    }
    return 0;
  }

  /**
   * Static method to calculate the page index.
   *
   * @param startIndex
   *          -- start index.
   * @param resultsPerPage
   *          -- results per page.
   *
   * @return the page index.
   */
  public static int calculatePageIndex(final int startIndex, final int resultsPerPage) {

    // Inverse of calculateStartIndex: start 50 at 25 per page is page 3. This requires
    // resultsPerPage to be non-zero.
    return startIndex / resultsPerPage + 1;
  }

  /*
   * === INTERNALLY CALLED METHODS ===
   */

  /**
   * Set show all and the show all maximum from request or session.
   *
   * @param req
   *          servlet request
   * @return showAll
   */
  private boolean initializeShowAll(final HttpServletRequest req) {
    String sessionMaxKey = getShowAllMaxSessionKey();
    _showAll = getShowAllFromRequestOrSession(req, _sessionKeyBase);
    String showAllMaxStr = req.getParameter(SHOW_ALL_MAX_PARAM);
    if (StringUtil.notEmpty(showAllMaxStr)) {
      // Like the other numeric parameters, this one is parsed leniently; an unparsable value
      // means no show-all maximum.
      _showAllMax = safeParseInt(showAllMaxStr, -1);
    } else {
      UserDataService userData = UserDataServiceFactory.getInstance();
      _showAllMax = userData.getInt(sessionMaxKey, Scope.TEMPORARY, -1);
    }
    return _showAll;
  }

  public static boolean getShowAllFromRequestOrSession(final HttpServletRequest request,
      String sessionBaseKey) {
    // Get the user data service for accessing the session values
    UserDataService userData = UserDataServiceFactory.getInstance();
    boolean showAll = false;

    // If showAll is provided as a parameter then we should convert it into a
    // boolean using Boolean.parseBoolean
    String showAllStr = request.getParameter(SHOW_ALL_PARAM);
    // the leavePagesizeInSession parameter is set by other tags when they
    // know their setting should have priority.
    Object leavePerPageAlone = request.getAttribute("leavePagesizeInSession");
    if (StringUtil.notEmpty(showAllStr)) {
      showAll = Boolean.parseBoolean(showAllStr);
      // Choosing show-all drops the stored page size, unless another tag set the
      // leavePagesizeInSession attribute to keep it.
      if (showAll && (leavePerPageAlone == null)) {
        userData.removeValue(getPerPageSessionKey(sessionBaseKey), Scope.TEMPORARY);
      }
    } else if ((UrlUtil.getRequestParameter(request, PAGE_INDEX_PARAM) == null)
        && (UrlUtil.getRequestParameter(request, START_INDEX_PARAM) == null)) {
      // Otherwise we should obtain it from the session.
      // The only exception to this is if a pageIndex or startIndex
      // was provided as sometimes it makes no sense
      // for showAll to be an accidental side effect
      showAll = userData.getBoolean(getShowAllSessionKey(sessionBaseKey), Scope.TEMPORARY, false);
    }
    return showAll;
  }

  /**
   * Initializes the selection mode for list
   *
   * @param req
   */
  private void initSelectAllMode(final HttpServletRequest req) {
    // Only one select-all mode is set; any mode value other than the two recognised ones, compared
    // case-insensitively, leaves both false.
    if ((req.getParameter(SELECT_ALL_PARAM) != null)
        && Boolean.valueOf(req.getParameter(SELECT_ALL_PARAM))) {
      if ((req.getParameter(SELECT_ALL_MODE_PARAM) != null)
          && req.getParameter(SELECT_ALL_MODE_PARAM).equalsIgnoreCase("fromAllList")) {
        _selectAllFromList = true;
      } else if ((req.getParameter(SELECT_ALL_MODE_PARAM) != null)
          && req.getParameter(SELECT_ALL_MODE_PARAM).equalsIgnoreCase("fromCurrentPage")) {
        _selectAllFromPage = true;
        // Relies on _startIndex having already been set, so this runs last in the constructor.
        _selectAllFromPageStartIndex = _startIndex;
      }
    }
  }

  /**
   * Override the resultsPerPage if showAll is specified or resultsPerPage is invalid.
   */
  private void overwriteResultsPerPage() {

    int oldResultsPerPage = _resultsPerPage;
    if (_showAll) {
      if (_showAllMax > 0) {
        _resultsPerPage = _showAllMax;

        // A capped show-all that cannot hold the whole collection turns into normal paging, and
        // the stored show-all flag is cleared.
        if (_resultsPerPage < _collectionSize) {
          _notAllShown = true;

          _showAll = false;

          UserDataServiceFactory.getInstance().removeValue(getShowAllSessionKey(),
              Scope.TEMPORARY);
        }
      } else {
        // Clean up the resultsPerPage so that we can show the whole list when
        // requested.
        _desiredResultsPerPage = _resultsPerPage;
        // Unbounded show-all puts the whole collection on one page; with an empty collection this
        // is 0, which the check below turns into the default.
        _resultsPerPage = _collectionSize;
      }
    }

    if (_resultsPerPage <= 0) {
      // temp user data might have an invalid value;
      // make sure it's not set if we can't recover.
      _resultsPerPage = DEFAULT_RESULTS_PER_PAGE;
    }

    // Do not count if the _resultsPerPageDelta is true.
    _resultsPerPageDelta = _resultsPerPageDelta || (oldResultsPerPage != _resultsPerPage);
  }

  /**
   * Determines the page size to use
   */
  private int initializeResultsPerPage(final HttpServletRequest req) {
    UserDataService userData = UserDataServiceFactory.getInstance();
    int userDataResultsPerPage = userData.getInt(getPerPageSessionKey(), Scope.TEMPORARY,
        DEFAULT_RESULTS_PER_PAGE);
    _resultsPerPage = userDataResultsPerPage;
    try {
      // Get the page size from "numResults"
      String resultsPerPageParam = req.getParameter(RESULTS_PER_PARAM);
      if (StringUtil.notEmpty(resultsPerPageParam)) {
        int requestResultsPerPage = safeParseInt(resultsPerPageParam, DEFAULT_RESULTS_PER_PAGE);
        if (requestResultsPerPage <= 0) {
          // Zero or negative sizes from the request are raised to 1 rather than rejected, so the
          // following check always passes.
          requestResultsPerPage = 1;
        }
        if (requestResultsPerPage > 0) {
          _resultsPerPage = requestResultsPerPage;

          userData.removeValue(getShowAllSessionKey(), Scope.TEMPORARY);
        }
      }

      // A size that differs from the stored one is flagged here, and initializeStartIndex later
      // resets to the first page because of it.
      _resultsPerPageDelta = (_resultsPerPage != userDataResultsPerPage);
      // Check if results exceed paging maximum.
      int pagingMax = userData.getInt(PAGING_MAX_PARAM, Scope.TEMPORARY, 0);
      if ((pagingMax > 0) && (_resultsPerPage > pagingMax)) {
        _resultsPerPage = pagingMax;
      }
      if (_resultsPerPage > 0) {
        userData.setIntIgnoreError(getPerPageSessionKey(), _resultsPerPage, Scope.TEMPORARY, false);
      }
    } catch (Exception e) {
      LogServiceFactory.getInstance().logDebug("Exception occured while parsing paging related param",
          e);
    }
    // Guards against a non-positive value read from session data, for example when the catch
    // branch skipped the checks above.
    if (_resultsPerPage <= 0) {
      _resultsPerPage = 1;
    }
    return _resultsPerPage;
  }

  /**
   * Determines the starting index to use.
   */
  private int initializeStartIndex(final HttpServletRequest request) {
    UserDataService userData = UserDataServiceFactory.getInstance();
    if (_showAll) {
      _startIndex = 0;
    } else {
      String startIndexString = UrlUtil.getRequestParameter(request, START_INDEX_PARAM);
      String pageIndexString = request.getParameter(PAGE_INDEX_PARAM);
      // pageIndex takes priority over startIndex; an unparsable page index maps to 0, which gives
      // start 0.
      if (StringUtil.notEmpty(pageIndexString)) {
        int pageIndex = safeParseInt(pageIndexString, 0);
        _startIndex = calculateStartIndex(pageIndex, _resultsPerPage);
      } else if (StringUtil.notEmpty(startIndexString)) {
        _startIndex = safeParseInt(startIndexString, 0);
      } else {
        _startIndex = userData.getInt(getStartIndexSessionKey(), Scope.TEMPORARY, 0);
      }
      // A negative start index or a changed page size starts over at the
      // first page.
      if ((_startIndex < 0) || _resultsPerPageDelta) {
        _startIndex = 0;
      }

      // If the total record count is unknown and the user has selected a page
      // past the end of the collection then return the last page.
      if ((_recordCount <= -1) && (_startIndex > (_collectionSize - 1))) {
        // For example, with 60 items at 25 per page a start of 80 moves to the start of page 3,
        // which is 50.
        _startIndex = calculateStartIndex(calculateTotalPage(getCollectionSize(), _resultsPerPage),
            _resultsPerPage);

      }
    }
    // Stored even with show-all (as 0), so a later request without an index goes back to the first
    // page.
    userData.setIntIgnoreError(getStartIndexSessionKey(), _startIndex, Scope.TEMPORARY, false);

    return _startIndex;
  }

  /**
   * Remove the params set by the list tag from the given list
   *
   * @param existingParams
   *          - map of request params (typically HttpServletRequest parameterMap);
   *          updated to remove list tag params
   */
  private static void removeListTagParams(final Map<String, ?> existingParams) {
    // These are dropped so generated list urls do not repeat the page index, show-all state or
    // nonce. startIndex and numResults are set again afterwards.
    String[] listTagParams = { "ajaxMode", PAGE_INDEX_PARAM, SHOW_ALL_PARAM, SHOW_ALL_MAX_PARAM,
        PAGING_MAX_PARAM, "closejump_top", "closejump_bot", "closepaging", "searchCriterion",
        NonceUtil.NONCE_KEY };
    for (String param : listTagParams) {
      existingParams.remove(param);
    }
  }

  /**
   * Get the url without the parameters.
   *
   * @param url
   *          - existing url
   * @param req
   *          - http servlet request
   * @return the root url
   */
  private static String getRootUrl(final String url, final HttpServletRequest req) {
    if (StringUtil.notEmpty(url)) {
      int quest = url.indexOf("?");
      // A url that starts with "?" is returned whole, because only indexes above 0 are cut.
      return quest > 0 ? url.substring(0, quest) : url;
    }
    // Inside a forwarded request, the originally requested URI is used so links point to the outer
    // page.
    if (req.getAttribute("javax.servlet.forward.request_uri") != null) {
      return (String) req.getAttribute("javax.servlet.forward.request_uri");
    }
    return req.getRequestURI();
  }

  public boolean isSelectAllFromList() {
    return _selectAllFromList;
  }

  public boolean isSelectAllFromPage() {
    return _selectAllFromPage;
  }

  public boolean isSelectAll() {
    // Page-level select-all counts only while the same page is shown.
    return isSelectAllFromList()
        || (_selectAllFromPage && (_selectAllFromPageStartIndex == _startIndex));
  }
}
