package blackboard.servlet.data;

import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.platform.intl.JsResource;
import blackboard.platform.security.EscapeUtility;
import blackboard.util.StringUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Builds and writes the classic list: a table with one row per object of the current page, whose
 * cells (ListElementBean) the list's tag collects while its body runs once per object.
 * <p>
 * The body first runs once for the first object of the collection, only to learn the columns: the
 * column named by the sort column gives the comparator the collection is sorted with. That row is
 * set aside by {@link #ensureSorted(boolean)}, which then picks the page: the objects from the
 * start index, as many as fit on a page. When the record count is above the size of the
 * collection, the collection holds only the current page of a larger set and is shown whole.
 * <p>
 * The table has a header row (the columns' labels), a sort row (a sort link under each sortable
 * column) and rows alternating between the classes bWhite and bLight; below it a paging bar says
 * which objects are shown and links the other pages. Links keep the sort URL's parameters and
 * carry the start index, the sort column and the key of a cached collection.
 */
public class ListRenderer
{
  private static final String START_INDEX_PARAM = "startIndex";
  private static final String SORT_BY_PARAM = "sortBy";
  private static final String COLLECTION_KEY_PARAM = "collectionKey";

  private final List<Object> _objects;
  private int _startIndex;
  private final int _resultsPerPage;
  private final String _sortCol;
  private final String _rootSortUrl;
  private final Map<?, ?> _sortUrlParams;
  private final boolean _encodeParameters;
  private final boolean _hideData;
  private final String _description;
  private final String _collectionKey;
  private final boolean _hidePaging;
  private int _recordCount;
  private String _javascriptCallback;
  private String _width;
  private boolean _inline;
  private boolean _displaySortRow;
  private boolean _resultsPerPageDelta;

  /** Objects of the current page; null until the collection is sorted. */
  private List<Object> _page;
  private int _position;
  private int _index;
  /** The row built before sorting, which only showed the columns. */
  private List<ListElementBean> _columnRow;
  private List<ListElementBean> _currentRow = new ArrayList<ListElementBean>();
  private final List<List<ListElementBean>> _rows = new ArrayList<List<ListElementBean>>();

  /**
   * @param collection the objects listed (null for none)
   * @param startIndex position of the first object of the page
   * @param resultsPerPage objects per page; 0 or less for all
   * @param sortCol name of the column the list is sorted by, or null
   * @param rootSortUrl url of the list's page without parameters
   * @param sortUrlParams parameters the links keep (values: String or String[])
   * @param encodeParameters whether parameter names and values are URL encoded in the links
   * @param hideData whether the rows are left out (only the header is written)
   * @param description summary of the table, or null
   * @param collectionKey key of the cached collection the links carry, or null
   * @param hidePaging whether the paging bar is left out
   */
  public ListRenderer(Collection<?> collection, int startIndex, int resultsPerPage, String sortCol, String rootSortUrl,
                      Map<?, ?> sortUrlParams, boolean encodeParameters, boolean hideData, String description,
                      String collectionKey, boolean hidePaging)
  {
    _objects = collection == null ? new ArrayList<Object>() : new ArrayList<Object>(collection);
    _startIndex = startIndex;
    _resultsPerPage = resultsPerPage > 0 ? resultsPerPage : Math.max(_objects.size(), 1);
    _sortCol = sortCol;
    _rootSortUrl = StringUtil.valueOf(rootSortUrl, "");
    _sortUrlParams = sortUrlParams == null ? Collections.emptyMap() : sortUrlParams;
    _encodeParameters = encodeParameters;
    _hideData = hideData;
    _description = description;
    _collectionKey = collectionKey;
    _hidePaging = hidePaging;
  }

  /**
   * @param recordCount number of objects of the whole set; above the collection's size, the
   *          collection is the current page only
   */
  public void setRecordCount(int recordCount)
  {
    _recordCount = recordCount;
  }

  /**
   * @param javascriptCallback name of a script function the paging and sort links call with their
   *          url instead of opening it, or null
   */
  public void setJavascriptCallback(String javascriptCallback)
  {
    _javascriptCallback = javascriptCallback;
  }

  /** @param width width of the table, or null */
  public void setWidth(String width)
  {
    _width = width;
  }

  /** @param inline whether the list is part of a form field: the table alone, without its container */
  public void setInline(boolean inline)
  {
    _inline = inline;
  }

  /** @param displaySortRow whether the sort row is written under the header */
  public void setDisplaySortRow(boolean displaySortRow)
  {
    _displaySortRow = displaySortRow;
  }

  /**
   * @param resultsPerPageDelta whether the page size has just changed; the start index then moves
   *          back to the start of its page
   */
  public void setResultsPerPageDelta(boolean resultsPerPageDelta)
  {
    _resultsPerPageDelta = resultsPerPageDelta;
  }

  /** @return the row the body adds its cells to */
  public List<ListElementBean> getCurrentRow()
  {
    return _currentRow;
  }

  /** @return the first object of the collection, for the pass that learns the columns; null when empty */
  public Object getFirstObject()
  {
    return _objects.isEmpty() ? null : _objects.get(0);
  }

  /** Counts a row of the page; rows before the sort are not counted. */
  public void incrementIndex()
  {
    if (_page != null)
    {
      _index++;
    }
  }

  /** @return position of the current row on the page, from 0 */
  public int getCurrentIndex()
  {
    return _index;
  }

  /**
   * Sorts the collection and picks the page, once: the row built so far only showed the columns
   * and is set aside. The collection is sorted by the comparator of the column named by the sort
   * column, if there is one.
   *
   * @param descending whether the comparator's order is reversed
   */
  @SuppressWarnings("unchecked")
  public void ensureSorted(boolean descending)
  {
    if (_page != null)
    {
      return;
    }
    _columnRow = _currentRow;
    _currentRow = new ArrayList<ListElementBean>();
    Comparator<Object> comparator = null;
    for (ListElementBean element : _columnRow)
    {
      if (element.getComparator() != null && StringUtil.isEqual(element.getName(), _sortCol))
      {
        comparator = (Comparator<Object>)element.getComparator();
      }
    }
    if (comparator != null)
    {
      Collections.sort(_objects, descending ? Collections.reverseOrder(comparator) : comparator);
    }
    if (_recordCount > _objects.size())
    {
      _page = _objects;
      return;
    }
    int size = _objects.size();
    if (_resultsPerPageDelta)
    {
      _startIndex -= _startIndex % _resultsPerPage;
    }
    if (_startIndex >= size)
    {
      _startIndex = size == 0 ? 0 : (size - 1) / _resultsPerPage * _resultsPerPage;
    }
    _startIndex = Math.max(_startIndex, 0);
    _page = _objects.subList(_startIndex, Math.min(size, _startIndex + _resultsPerPage));
  }

  /** @return whether an object of the page is left (before the sort: whether there is any object) */
  public boolean hasNext()
  {
    return _page == null ? !_objects.isEmpty() : _position < _page.size();
  }

  /** @return the next object of the page */
  public Object getNextObject()
  {
    ensureSorted(false);
    return _page.get(_position++);
  }

  /** Keeps the current row, if the body added cells to it, and starts a new one. */
  public void addNewRow()
  {
    if (!_currentRow.isEmpty())
    {
      _rows.add(_currentRow);
      _currentRow = new ArrayList<ListElementBean>();
    }
  }

  /** Keeps the current row when the page has no more objects, so the last row is listed too. */
  public void addLastRowToList()
  {
    if (_page != null && !hasNext())
    {
      addNewRow();
    }
  }

  /**
   * Writes the list.
   *
   * @param out where to write
   * @param displayHeaderRow whether the header row (the columns' labels) is written
   * @param elementId id of the table, or null
   * @throws IOException when writing fails
   */
  public void render(Writer out, boolean displayHeaderRow, String elementId)
    throws IOException
  {
    ensureSorted(false);
    addNewRow();
    List<ListElementBean> columns = _rows.isEmpty() ? _columnRow : _rows.get(0);
    BbResourceBundle bundle = BundleManagerFactory.getInstance().getBundle("tags");
    StringBuilder html = new StringBuilder();
    if (!_inline)
    {
      html.append("<div class=\"listContainer\">\n");
    }
    html.append("<table class=\"list\"");
    attribute(html, "id", elementId);
    attribute(html, "width", _width);
    attribute(html, "summary", _description);
    html.append(">\n");
    if (!columns.isEmpty() && (displayHeaderRow || _displaySortRow))
    {
      html.append("<thead>\n");
      if (displayHeaderRow)
      {
        html.append("<tr class=\"listHeader\">");
        for (ListElementBean column : columns)
        {
          html.append("<th scope=\"col\"");
          attribute(html, "abbr", column.getAbbr());
          attribute(html, "width", column.getWidth());
          html.append(">").append(StringUtil.valueOf(column.getLabel(), "")).append("</th>");
        }
        html.append("</tr>\n");
      }
      if (_displaySortRow)
      {
        html.append("<tr class=\"sortRow\">");
        for (ListElementBean column : columns)
        {
          html.append("<th>");
          if (column.getComparator() != null && StringUtil.isEqual(column.getName(), _sortCol))
          {
            html.append("<span class=\"sorted\">").append(bundle.getString("list.sorted")).append("</span>");
          }
          else if (column.getComparator() != null)
          {
            link(html, 0, column.getName(), bundle.getString("list.sort"));
          }
          html.append("</th>");
        }
        html.append("</tr>\n");
      }
      html.append("</thead>\n");
    }
    html.append("<tbody>\n");
    if (!_hideData)
    {
      for (int i = 0; i < _rows.size(); i++)
      {
        html.append("<tr class=\"").append(i % 2 == 0 ? "bWhite" : "bLight").append("\">");
        for (ListElementBean cell : _rows.get(i))
        {
          cell(html, cell);
        }
        html.append("</tr>\n");
      }
      if (_rows.isEmpty())
      {
        html.append("<tr><td class=\"noItems\" colspan=\"").append(Math.max(columns.size(), 1)).append("\">")
            .append(bundle.getString("list.empty")).append("</td></tr>\n");
      }
    }
    html.append("</tbody>\n</table>\n");
    if (!_hidePaging && !_objects.isEmpty())
    {
      pagingBar(html, bundle);
    }
    if (!_inline)
    {
      html.append("</div>\n");
    }
    out.write(html.toString());
  }

  private void cell(StringBuilder html, ListElementBean cell)
  {
    html.append("<td");
    attribute(html, "width", cell.getWidth());
    attribute(html, "align", cell.getAlign());
    attribute(html, "valign", cell.getValign());
    if (cell.isNowrap())
    {
      html.append(" nowrap");
    }
    html.append(">");
    String content = StringUtil.valueOf(cell.getContent(), "");
    if (StringUtil.notEmpty(cell.getHref()))
    {
      html.append("<a href=\"").append(EscapeUtility.escapeForHTML(cell.getHref())).append("\">").append(content)
          .append("</a>");
    }
    else
    {
      html.append(content);
    }
    html.append("</td>");
  }

  private void pagingBar(StringBuilder html, BbResourceBundle bundle)
  {
    int total = Math.max(_recordCount, _objects.size());
    html.append("<div class=\"pagingBar\"><span class=\"pagingCount\">")
        .append(bundle.getString("list.paging.displaying", String.valueOf(_startIndex + (_page.isEmpty() ? 0 : 1)),
                                 String.valueOf(_startIndex + _page.size()), String.valueOf(total)))
        .append("</span>");
    int pageCount = (total + _resultsPerPage - 1) / _resultsPerPage;
    if (pageCount > 1)
    {
      int current = _startIndex / _resultsPerPage;
      html.append(" <span class=\"pagingLinks\">");
      if (_startIndex > 0)
      {
        link(html, Math.max(_startIndex - _resultsPerPage, 0), _sortCol, bundle.getString("list.paging.previous"));
        html.append(" ");
      }
      for (int page = 0; page < pageCount; page++)
      {
        if (page == current)
        {
          html.append("<strong>").append(page + 1).append("</strong> ");
        }
        else
        {
          link(html, page * _resultsPerPage, _sortCol, String.valueOf(page + 1));
          html.append(" ");
        }
      }
      if (_startIndex + _resultsPerPage < total)
      {
        link(html, _startIndex + _resultsPerPage, _sortCol, bundle.getString("list.paging.next"));
      }
      html.append("</span>");
    }
    html.append("</div>\n");
  }

  /** Writes a link to the list starting at the index, sorted by the column. */
  private void link(StringBuilder html, int startIndex, String sortCol, String text)
  {
    String url = url(startIndex, sortCol);
    if (StringUtil.notEmpty(_javascriptCallback))
    {
      html.append("<a href=\"#\" onclick=\"")
          .append(EscapeUtility.escapeForHTML(_javascriptCallback + "('" + JsResource.encode(url) + "');return false;"))
          .append("\">");
    }
    else
    {
      html.append("<a href=\"").append(EscapeUtility.escapeForHTML(url)).append("\">");
    }
    html.append(text).append("</a>");
  }

  private String url(int startIndex, String sortCol)
  {
    Map<String, Object> params = new TreeMap<String, Object>();
    for (Map.Entry<?, ?> entry : _sortUrlParams.entrySet())
    {
      params.put(String.valueOf(entry.getKey()), entry.getValue());
    }
    params.remove(START_INDEX_PARAM);
    params.remove(SORT_BY_PARAM);
    params.remove(COLLECTION_KEY_PARAM);
    StringBuilder url = new StringBuilder(_rootSortUrl);
    char separator = _rootSortUrl.indexOf('?') < 0 ? '?' : '&';
    for (Map.Entry<String, Object> entry : params.entrySet())
    {
      Object value = entry.getValue();
      for (Object one : value instanceof Object[] ? (Object[])value : new Object[] { value })
      {
        url.append(separator).append(encode(entry.getKey())).append('=').append(encode(String.valueOf(one)));
        separator = '&';
      }
    }
    url.append(separator).append(START_INDEX_PARAM).append('=').append(startIndex);
    if (StringUtil.notEmpty(sortCol))
    {
      url.append('&').append(SORT_BY_PARAM).append('=').append(encode(sortCol));
    }
    if (StringUtil.notEmpty(_collectionKey))
    {
      url.append('&').append(COLLECTION_KEY_PARAM).append('=').append(encode(_collectionKey));
    }
    return url.toString();
  }

  private String encode(String text)
  {
    if (!_encodeParameters)
    {
      return text;
    }
    try
    {
      return URLEncoder.encode(text, "UTF-8");
    }
    catch (UnsupportedEncodingException e)
    {
      throw new IllegalStateException(e);
    }
  }

  private static void attribute(StringBuilder html, String name, String value)
  {
    if (StringUtil.notEmpty(value))
    {
      html.append(' ').append(name).append("=\"").append(EscapeUtility.escapeForHTML(value)).append('"');
    }
  }
}
