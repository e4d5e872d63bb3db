package blackboard.servlet.tags;

import blackboard.platform.filesystem.MultipartRequest;
import blackboard.platform.session.UserDataService;
import blackboard.platform.session.UserDataServiceFactory;
import blackboard.servlet.data.ListElementBean;
import blackboard.servlet.data.ListRenderer;
import blackboard.servlet.util.ListTagUtil;
import blackboard.util.StringUtil;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * The classic paging and sorting list: a table with a row for each object of the current page of a
 * collection. The body runs once for each object, which it finds under the object id, and its
 * ListElementTags add the row's cells; a ListRenderer collects the rows and writes the table, the
 * sort row and the paging bar.
 * <p>
 * The body first runs once for the first object only to learn the columns (the comparator of the
 * sort column); the collection is then sorted and the body runs for each object of the page. The
 * page size comes from the numResults parameter, else the resultsPerPage attribute, else the
 * value the user chose last (kept for the session), else 25; a negative size lists everything.
 * The startIndex and sortBy parameters (or the sort URL's) choose the page and the sort column;
 * the sort column is kept for the session under the collection label.
 * <p>
 * Without a collection attribute the list shows the collection that ListTagUtil cached for the
 * request. Pages and code may also drive the tag by hand: doStartTag, one doAfterBody, then for
 * each row its elements followed by doAfterBody, then doEndTag.
 */
public class ListTag extends BodyTagSupport
{
  private static final long serialVersionUID = 1L;

  /** Page attribute holding the position of the current row on the page. */
  private static final String INDEX_ATTRIBUTE = "index";

  /** Request parameter and user value with the page size. */
  private static final String NUM_RESULTS = "numResults";

  /** Collects the rows and writes the list; made by {@link #init()}. */
  protected ListRenderer _list;

  /** The objects listed; null for the collection ListTagUtil cached for the request. */
  protected Collection<?> _collection;

  /** Name of the objects listed; keys the sort column kept for the session. */
  protected String _collectionLabel;

  /** Objects per page: 0 for the default, negative for all. */
  protected int _resultsPerPage;

  /** Whether the page size has just changed from the one the user had. */
  protected boolean _resultsPerPageDelta;

  /** Whether parameter names and values are URL encoded in the links. */
  protected boolean _encodeParameters;

  /** URL the paging and sort links go to (with parameters they keep); empty for the current page. */
  protected String _sortUrl;

  /** Whether the fields of a multipart request are kept in the links too. */
  protected boolean bIncludePageParameters;

  /** Start index when the request names none. */
  protected int _startPageIndex;

  /** Sort column when the request names none and none is kept. */
  protected String _initialSortCol;

  /** Whether only the header is written, without rows. */
  protected boolean bHideData;

  /** Summary of the table. */
  protected String _description;

  /** Script function the links call with their url instead of opening it. */
  protected String _jsMethod;

  /** Whether the header row is written; set by a labelled element. */
  protected boolean _isDisplayHeaderRow;

  /** Id of the table. */
  protected String _elementId;

  private String _objectId;
  private String _className;
  private String _width;
  private boolean _inline;
  private boolean _hidePaging;

  /** @param collection the objects listed */
  public void setCollection(Collection<?> collection)
  {
    _collection = collection;
  }

  /** @param collectionLabel name of the objects listed */
  public void setCollectionLabel(String collectionLabel)
  {
    _collectionLabel = collectionLabel;
  }

  /** @param objectId name of the page attribute that holds the current object in the body */
  public void setObjectId(String objectId)
  {
    _objectId = objectId;
  }

  /** @return name of the page attribute that holds the current object in the body */
  public String getObjectId()
  {
    return _objectId;
  }

  /** @param className class of the objects listed, the type of the object id's variable */
  public void setClassName(String className)
  {
    _className = className;
  }

  /** @return class of the objects listed */
  public String getClassName()
  {
    return _className;
  }

  /** @param resultsPerPage objects per page: 0 for the default, negative for all */
  public void setResultsPerPage(int resultsPerPage)
  {
    _resultsPerPage = resultsPerPage;
  }

  /** @param encodeParameters whether parameter names and values are URL encoded in the links */
  public void setEncodeParameters(boolean encodeParameters)
  {
    _encodeParameters = encodeParameters;
  }

  /** @param sortUrl URL the paging and sort links go to, with the parameters they keep */
  public void setSortUrl(String sortUrl)
  {
    _sortUrl = sortUrl;
  }

  /** @param includePageParameters whether the fields of a multipart request are kept in the links */
  public void setIncludePageParameters(boolean includePageParameters)
  {
    bIncludePageParameters = includePageParameters;
  }

  /** @param startPageIndex start index when the request names none */
  public void setStartPageIndex(int startPageIndex)
  {
    _startPageIndex = startPageIndex;
  }

  /** @param initialSortCol name of the column sorted by when the request names none */
  public void setInitialSortCol(String initialSortCol)
  {
    _initialSortCol = initialSortCol;
  }

  /** @param hideData whether only the header is written, without rows */
  public void setHideData(boolean hideData)
  {
    bHideData = hideData;
  }

  /** @param description summary of the table */
  public void setDescription(String description)
  {
    _description = description;
  }

  /** @param jsMethod script function the links call with their url instead of opening it */
  public void setJsMethod(String jsMethod)
  {
    _jsMethod = jsMethod;
  }

  /** @param elementId id of the table */
  public void setElementId(String elementId)
  {
    _elementId = elementId;
  }

  /** @param width width of the table */
  public void setWidth(String width)
  {
    _width = width;
  }

  /** @param inline whether the list is part of a form field: the table alone, without its container */
  public void setInline(boolean inline)
  {
    _inline = inline;
  }

  /** @param hidePaging whether the paging bar is left out */
  public void setHidePaging(boolean hidePaging)
  {
    _hidePaging = hidePaging;
  }

  /** @param displayHeaderRow whether the header row is written */
  public void setIsDisplayHeaderRow(boolean displayHeaderRow)
  {
    _isDisplayHeaderRow = displayHeaderRow;
  }

  /** @param displaySortRow whether the sort row is written under the header */
  public void setIsDisplaySortRow(boolean displaySortRow)
  {
    _list.setDisplaySortRow(displaySortRow);
  }

  /** @return the row the elements add their cells to */
  public List<ListElementBean> getCurrentRow()
  {
    return _list.getCurrentRow();
  }

  /**
   * Makes the list and runs the body for the first object, to learn the columns.
   *
   * @return EVAL_BODY_BUFFERED, or SKIP_BODY for an empty collection
   */
  @Override
  public int doStartTag() throws JspException
  {
    _isDisplayHeaderRow = false;
    _resultsPerPageDelta = false;
    init();
    _list.setWidth(_width);
    _list.setInline(_inline);
    _list.setResultsPerPageDelta(_resultsPerPageDelta);
    String numResults = pageContext.getRequest().getParameter(NUM_RESULTS);
    if (StringUtil.notEmpty(numResults))
    {
      UserDataServiceFactory.getInstance().setStringIgnoreError(NUM_RESULTS, numResults, UserDataService.Scope.TEMPORARY);
    }
    pageContext.setAttribute(INDEX_ATTRIBUTE, Integer.valueOf(0));
    Object first = _list.getFirstObject();
    if (first == null)
    {
      return SKIP_BODY;
    }
    pageContext.setAttribute(_objectId, first);
    return EVAL_BODY_BUFFERED;
  }

  /**
   * Keeps the row the body built and runs the body again for the next object of the page.
   *
   * @return EVAL_BODY_AGAIN while objects are left, else SKIP_BODY
   */
  @Override
  public int doAfterBody() throws JspException
  {
    _list.incrementIndex();
    pageContext.setAttribute(INDEX_ATTRIBUTE, Integer.valueOf(_list.getCurrentIndex()));
    _list.ensureSorted(false);
    _list.addLastRowToList();
    if (_list.hasNext())
    {
      Object o = _list.getNextObject();
      _list.addNewRow();
      pageContext.setAttribute(_objectId, o);
      return EVAL_BODY_AGAIN;
    }
    return SKIP_BODY;
  }

  /**
   * Writes the list.
   *
   * @return EVAL_PAGE
   */
  @Override
  public int doEndTag() throws JspException
  {
    try
    {
      _list.render(pageContext.getOut(), _isDisplayHeaderRow, _elementId);
    }
    catch (IOException e)
    {
      throw new JspTagException("IOException in ListTag: ", e);
    }
    pageContext.removeAttribute(INDEX_ATTRIBUTE);
    return EVAL_PAGE;
  }

  /**
   * Makes the list renderer from the attributes and the request: the collection, page size, start
   * index and sort column.
   */
  protected void init()
  {
    HttpServletRequest req = (HttpServletRequest)pageContext.getRequest();
    UserDataService userDataService = UserDataServiceFactory.getInstance();
    Collection<?> collection = _collection;
    String collectionKey = null;
    if (collection == null)
    {
      collectionKey = ListTagUtil.getCollectionKey(req);
      collection = ListTagUtil.getCollection(req);
    }

    Map<String, Object> params = new HashMap<String, Object>(req.getParameterMap());
    if (bIncludePageParameters)
    {
      MultipartRequest mReq = MultipartRequest.getRequestInstance(req);
      if (mReq != null)
      {
        for (String key : mReq.getParameters())
        {
          params.put(key, mReq.getParameterValues(key));
        }
      }
    }
    params.putAll(getParameterMap(_sortUrl));

    int resultsPerPage = _resultsPerPage != 0 ? _resultsPerPage
                                              : userDataService.getInt(NUM_RESULTS, UserDataService.Scope.TEMPORARY, 25);
    String resultsPerPageParam = req.getParameter(NUM_RESULTS);
    if (StringUtil.notEmpty(resultsPerPageParam))
    {
      int old = userDataService.getInt(NUM_RESULTS, UserDataService.Scope.TEMPORARY, 0);
      resultsPerPage = parseInt(resultsPerPageParam, 25);
      _resultsPerPageDelta = old == 0 || old != resultsPerPage;
    }
    if (resultsPerPage < 0)
    {
      resultsPerPage = collection == null ? 0 : collection.size();
    }
    else if (resultsPerPage == 0)
    {
      resultsPerPage = 25;
    }

    String startIndex = getParameter(params, "startIndex");
    String sortCol = getParameter(params, "sortBy");
    if (StringUtil.isEmpty(sortCol))
    {
      sortCol = userDataService.getString(_collectionLabel + "sortBy", UserDataService.Scope.TEMPORARY, _initialSortCol);
    }
    userDataService.setStringIgnoreError(_collectionLabel + "sortBy", sortCol, UserDataService.Scope.TEMPORARY);

    _list = new ListRenderer(collection, StringUtil.isEmpty(startIndex) ? _startPageIndex : parseInt(startIndex, 0),
                             resultsPerPage, sortCol, getRootUrl(_sortUrl, req), params, _encodeParameters, bHideData,
                             _description, collectionKey, _hidePaging);
    _list.setJavascriptCallback(_jsMethod);
  }

  /**
   * @param url a URL, or null
   * @param req the request
   * @return the URL without its parameters; for an empty URL, the address of the request
   */
  protected String getRootUrl(String url, HttpServletRequest req)
  {
    if (StringUtil.isEmpty(url))
    {
      return req.getRequestURI();
    }
    int query = url.indexOf('?');
    return query < 0 ? url : url.substring(0, query);
  }

  /**
   * @param url a URL, or null
   * @return the parameters of the URL's query, by name (values: String[], not decoded)
   */
  protected Map<String, String[]> getParameterMap(String url)
  {
    Map<String, String[]> params = new HashMap<String, String[]>();
    int query = url == null ? -1 : url.indexOf('?');
    if (query < 0)
    {
      return params;
    }
    for (String pair : url.substring(query + 1).split("&"))
    {
      if (pair.isEmpty())
      {
        continue;
      }
      int equals = pair.indexOf('=');
      String name = equals < 0 ? pair : pair.substring(0, equals);
      String value = equals < 0 ? "" : pair.substring(equals + 1);
      String[] old = params.get(name);
      String[] values = old == null ? new String[1] : Arrays.copyOf(old, old.length + 1);
      values[values.length - 1] = value;
      params.put(name, values);
    }
    return params;
  }

  /**
   * @param params parameters by name (values: String or String[])
   * @param name the parameter's name
   * @return the parameter's (first) value, or null
   */
  protected String getParameter(Map<?, ?> params, String name)
  {
    Object value = params.get(name);
    if (value instanceof Object[])
    {
      Object[] values = (Object[])value;
      return values.length == 0 ? null : (String)values[0];
    }
    return (String)value;
  }

  private static int parseInt(String text, int fallback)
  {
    try
    {
      return Integer.parseInt(text.trim());
    }
    catch (NumberFormatException e)
    {
      return fallback;
    }
  }
}
