package blackboard.servlet.tags;

import blackboard.platform.filesystem.MultipartRequest;
import blackboard.platform.log.LogServiceFactory;
import blackboard.platform.session.UserDataService;
import blackboard.platform.session.UserDataServiceFactory;
import blackboard.servlet.data.ListRenderer;
import blackboard.servlet.util.ListTagUtil;
import blackboard.util.StringUtil;

import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;

/**
 * This tag is used to support list sorting and pagination.
 *
 */
public class PaginationListTag
  extends ListTag
{
  /**
   * Tag name constant; the class does not use it.
   */
  private static final String TAG_NAME = "PaginationListTag";

  /**
   * Total record count supplied by the page; it caps startIndex in init and is passed to the
   * renderer on every body pass.
   */
  int _recordCount;

  @Override
  public int doAfterBody()
  {
    _list.setRecordCount(_recordCount);
    _list.incrementIndex();
    // The current row index is exposed to the body as the "index" page attribute and removed in
    // doEndTag.
    pageContext.setAttribute("index", Integer.valueOf(_list.getCurrentIndex()));

    // This will ensure sort even if we have more rows than
    // the current page size.
    _list.ensureSorted(false);

    // This is so we render additional data when we are on the last actual row.
    // This is necessary if we have less rows than the page size.
    _list.addLastRowToList();

    // While rows remain, the next object goes under the object id and the body runs again.
    if (_list.hasNext())
    {
      Object o = _list.getNextObject();
      _list.addNewRow();
      pageContext.setAttribute(getObjectId(), o);
      return EVAL_BODY_AGAIN;
    }

    return SKIP_BODY;
  }

  @Override
  protected void init()
  {
    HttpServletRequest req = (HttpServletRequest)pageContext.getRequest();
    UserDataService userDataService = UserDataServiceFactory.getInstance();

    Collection collection = _collection;
    String collectionKey = null;

    if (collection == null)
    {
      collectionKey = ListTagUtil.getCollectionKey(req);
      collection = ListTagUtil.getCollection(req);
    }

    String collectionLabel = _collectionLabel;

    if (StringUtil.isEmpty(collectionLabel))
    {
      collectionLabel = "Objects";
    }

    // Results per page: a numResults parameter wins over the tag value, which wins over the stored
    // user value; the default is 25.
    String resultsPerPageParam = pageContext.getRequest().getParameter("numResults");
    int resultsPerPage;
    if(StringUtil.notEmpty( resultsPerPageParam ))
    {
      try
      {
        resultsPerPage = Integer.parseInt(resultsPerPageParam); 
        int oldResultsPerPage = userDataService.getInt("numResults", UserDataService.Scope.TEMPORARY, 0);
        
        //if resultsPerPage is new, need to set delta to true which tells renderer we are not on new page
        _resultsPerPageDelta = 0 == oldResultsPerPage || resultsPerPage != oldResultsPerPage;
      }
      catch(Exception e)
      {
        // A numResults value that does not parse falls back to 25.
        resultsPerPage = 25;
      }
    }
    // Otherwise, is it supplied in the tag?
    else if(_resultsPerPage != 0) 
    {
      resultsPerPage = _resultsPerPage;
    }
    // Otherwise, do we have a user set value?
    else
    {
      resultsPerPage = userDataService.getInt("numResults", UserDataService.Scope.TEMPORARY, 25);
    }
    // A negative value shows the whole collection on one page and zero falls back to 25; a null
    // collection here throws.
    if(resultsPerPage < 0)
    {
      resultsPerPage = collection.size();
    }
    else if(resultsPerPage == 0)
    {
        resultsPerPage = 25;
    }
    
    boolean encodeParameters = _encodeParameters;

    String rootSortUrl = getRootUrl(_sortUrl, req);
    Map sortUrlParams = getParameterMap(_sortUrl);
    
    Map<?, ?> requestParams = req.getParameterMap();
    Map<String, String[]> multipartParams = new HashMap<String, String[]>();

    // Merge the parameters from the multipartrequest.
    if (bIncludePageParameters)
    {
      MultipartRequest mReq = MultipartRequest.getRequestInstance(req);

      if (mReq != null)
      {
        // Only the first non empty value of each parameter is kept.
        for (String key : mReq.getParameters())
        {
          // Only the first non-empty value of each multipart parameter is kept.
          for (String value : mReq.getParameterValues(key))
          {
            if (!StringUtil.isEmpty(value))
            {
              String[] array = new String[1];
              array[0] = value;
              multipartParams.put(key, array);
              break;
            }
          }
        }
      }
    }

    // Our merged up array.
    Map mergedParams = new HashMap();

    for (Map.Entry<?, ?> entry : requestParams.entrySet())
    {
      Object value = entry.getValue();

      if (value instanceof String)
      {
        // Empty string values are dropped from the request parameters.
        if (StringUtil.isEmpty((String)value))
        {
          continue;
        }
      }

      mergedParams.put(entry.getKey(), value);
    }

    // We want the multipart items to overwrite our values.
    mergedParams.putAll(multipartParams);
    // Precedence is request, then multipart, then sort URL parameters, with later sources
    // replacing earlier ones.
    mergedParams.putAll(sortUrlParams);
    sortUrlParams = mergedParams;

    int startIndex;

    // This value comes from the request and may be malformed.
    try
    {
      // An unparseable startIndex becomes 0.
      String startIndexString = getParameter(mergedParams, "startIndex");

      if (StringUtil.notEmpty(startIndexString))
      {
        startIndex = Integer.parseInt(startIndexString);
      }
      else
      {
        startIndex = _startPageIndex;
      }
    }
    catch (NumberFormatException e)
    {
      startIndex = 0;
    }
    // A start at or past the record count moves to the last page, e.g. 100 records, 25 per page,
    // start 120 gives 75, never below 0.
    if(startIndex >= _recordCount)
    {
      startIndex = _recordCount - resultsPerPage;
      if(startIndex < 0)
      {
        startIndex = 0;
      }
    }
    String sortCol = getParameter(mergedParams, "sortBy");

    if (StringUtil.isEmpty(sortCol))
    {
      // With no sortBy parameter, the sort stored under the label is used, otherwise the initial
      // sort column.
      sortCol = userDataService.getString(_collectionLabel + "sortBy", UserDataService.Scope.TEMPORARY, _initialSortCol);
    }

    // Persist the sort col as it will go on the url, and if
    // someone navigates away to another page, they probably
    // expect to be back with the same sort col.
    userDataService.setStringIgnoreError(_collectionLabel + "sortBy", sortCol, UserDataService.Scope.TEMPORARY);

    _list = new ListRenderer( collection,
                              startIndex,
                              resultsPerPage,
                              sortCol,
                              rootSortUrl,
                              sortUrlParams,
                              encodeParameters,
                              bHideData,
                              _description,
                              collectionKey,
                              false);

    _list.setJavascriptCallback(_jsMethod);
    _list.setRecordCount(_recordCount);
  }

  /**
   * Sets the total number of records
   */
  public void setRecordCount(int val)
  {
    _recordCount = val;
  }


  @Override
  public int doEndTag()
    throws JspException
  {
    try
    {
         _list.render(pageContext.getOut(),
                      _isDisplayHeaderRow,
                      _elementId);
    }
    catch (IOException e)
    {
      LogServiceFactory.getInstance().logError("IOException in PaginationListTag: ", e);
      throw new JspTagException("IOException in PaginationListTag: ", e);
    }
    catch (Exception e)
    {
      LogServiceFactory.getInstance().logError("Exception: ", e);
      throw new JspTagException("Exception in PaginationListTag: ", e);
    }

    // Clears the "index" attribute so it does not leak to later content.
    pageContext.removeAttribute("index");

    return EVAL_PAGE;
  }
}
