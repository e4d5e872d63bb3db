package blackboard.servlet.attributelist;

import blackboard.platform.attributelist.AttributeListModel;
import blackboard.platform.security.EscapeUtility;
import blackboard.servlet.renderer.ngui.ContextMenuRenderer;
import blackboard.servlet.renderer.ngui.list.ListActionBarRenderer;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Writes an attribute list as laid out by the list tag: label and description, the action bar,
 * a table with a header per column (a sort link on sortable columns) and the rows of the current
 * page (the row's context menu in its first data cell), the message for an empty list, and the
 * paging links (pages, show all, refresh, rows per page).
 */
public class AttributeListViewRenderer
{
  private static final List<String> LIST_PARAMETERS = Arrays.asList("sortCol", "sortDir", "startIndex",
                                                                     "pageIndex", "numResults");

  /**
   * @param out where the list goes
   * @param columns the columns in display order
   * @param model the rows
   * @param listLabel label over the list, or null
   * @param description description over the list, or null
   * @param rowsPerPage rows shown per page
   * @param sortColumn name of the column sorted on
   * @param sortDirection "ASCENDING" or "DESCENDING"
   * @param baseSortUrl url the sort and paging links start from; null for the current page
   * @param parameters the request parameters, kept in the links of the current page
   * @param encodeParameters whether the kept parameters are url-encoded
   * @param startIndex first row shown
   * @param endIndex last row shown (inclusive)
   * @param allowRefresh whether a refresh link is shown
   * @param allowEditPaging whether the rows per page can be changed
   * @param refreshUrl url of the refresh link; null for the current page
   * @param actionBar the list's action bar, or null
   * @param contextMenus the context menus by row index
   * @param noResultsMessage shown when the list is empty
   * @param alwaysDisplayHeaders whether the headers show for an empty list too
   * @param allowShowAll whether a link shows all rows on one page
   */
  public void render(Writer out, List<ColumnViewDefinition> columns, AttributeListModel model, String listLabel,
                     String description, int rowsPerPage, String sortColumn, String sortDirection,
                     String baseSortUrl, Map<String, String[]> parameters, boolean encodeParameters, int startIndex,
                     int endIndex, boolean allowRefresh, boolean allowEditPaging, String refreshUrl,
                     ListActionBarRenderer actionBar, Map<Integer, ContextMenuRenderer> contextMenus,
                     String noResultsMessage, boolean alwaysDisplayHeaders, boolean allowShowAll)
    throws IOException
  {
    String baseUrl = baseSortUrl != null ? baseSortUrl : currentPageUrl(parameters, encodeParameters);
    String sep = baseUrl.indexOf('?') < 0 ? "?" : "&amp;";
    int size = model.getSize();
    out.write("<div class=\"attributeList\" id=\"listContainer\">");
    if (listLabel != null)
    {
      out.write("<h3 class=\"listLabel\">" + listLabel + "</h3>");
    }
    if (description != null)
    {
      out.write("<p class=\"listDescription\">" + description + "</p>");
    }
    if (actionBar != null)
    {
      out.write(actionBar.renderTop());
    }
    out.write("<table class=\"inventory\" id=\"listContainer_datatable\">");
    if (size > 0 || alwaysDisplayHeaders)
    {
      out.write("<thead><tr>");
      for (ColumnViewDefinition column : columns)
      {
        writeHeader(out, column, sortColumn, sortDirection, baseUrl + sep);
      }
      out.write("</tr></thead>");
    }
    out.write("<tbody>");
    for (int row = startIndex; size > 0 && row <= endIndex; row++)
    {
      out.write("<tr>");
      boolean menuWritten = false;
      for (int col = 0; col < columns.size(); col++)
      {
        ColumnViewDefinition column = columns.get(col);
        ColumnViewProperties props = column.getColumnProperties();
        String cell = props.getIsRowHeader() ? "th scope=\"row\"" : "td";
        out.write("<" + cell + attr("align", props.getHAlign()) + attr("valign", props.getVAlign())
                  + (props.getNoWrap() ? " nowrap" : "") + ">");
        out.write(column.getCellHtml(model, row, col));
        ContextMenuRenderer menu = contextMenus.get(row);
        if (!menuWritten && menu != null && column.getRegion() == ColumnViewDefinition.ColumnRegion.Data)
        {
          out.write(menu.render());
          menuWritten = true;
        }
        out.write("</" + cell.split(" ")[0] + ">");
      }
      out.write("</tr>");
    }
    out.write("</tbody></table>");
    if (size <= 0)
    {
      out.write("<div class=\"noItems\">" + noResultsMessage + "</div>");
    }
    writePaging(out, size, rowsPerPage, startIndex, baseUrl + sep, allowShowAll, allowEditPaging, parameters);
    if (allowRefresh)
    {
      out.write("<a class=\"refresh\" href=\"" + (refreshUrl != null ? refreshUrl : baseUrl) + "\">Refresh</a>");
    }
    if (actionBar != null)
    {
      out.write(actionBar.renderBottom());
    }
    out.write("</div>");
  }

  private static void writeHeader(Writer out, ColumnViewDefinition column, String sortColumn, String sortDirection,
                                  String url)
    throws IOException
  {
    ColumnViewProperties props = column.getColumnProperties();
    String header = column.getHeader() == null ? "" : column.getHeader();
    out.write("<th scope=\"col\"" + attr("width", props.getWidth()) + ">");
    if (column.isSortable())
    {
      boolean sorted = column.getName().equals(sortColumn);
      String dir = sorted && "ASCENDING".equals(sortDirection) ? "DESCENDING" : "ASCENDING";
      out.write("<a class=\"sortheader" + (sorted ? " sorted " + sortDirection.toLowerCase() : "") + "\" href=\""
                + url + "sortCol=" + encode(column.getName()) + "&amp;sortDir=" + dir + "\">" + header + "</a>");
    }
    else
    {
      out.write(header);
    }
    out.write("</th>");
  }

  private static void writePaging(Writer out, int size, int rowsPerPage, int startIndex, String url,
                                  boolean allowShowAll, boolean allowEditPaging, Map<String, String[]> parameters)
    throws IOException
  {
    if (rowsPerPage <= 0 || size <= rowsPerPage)
    {
      return;
    }
    out.write("<div class=\"paging\">");
    int pages = (size + rowsPerPage - 1) / rowsPerPage;
    for (int page = 1; page <= pages; page++)
    {
      if ((page - 1) * rowsPerPage == startIndex)
      {
        out.write("<span class=\"currentPage\">" + page + "</span> ");
      }
      else
      {
        out.write("<a href=\"" + url + "pageIndex=" + page + "\">" + page + "</a> ");
      }
    }
    if (allowShowAll)
    {
      out.write("<a class=\"showAll\" href=\"" + url + "numResults=-1\">Show All</a>");
    }
    if (allowEditPaging)
    {
      out.write("<form class=\"editPaging\" method=\"get\"><input type=\"text\" name=\"numResults\" size=\"3\" value=\""
                + rowsPerPage + "\">");
      // The form replaces the query string, so the page's other parameters go along as hidden fields.
      for (Map.Entry<String, String[]> param : parameters.entrySet())
      {
        if (LIST_PARAMETERS.contains(param.getKey()))
        {
          continue;
        }
        for (String value : param.getValue())
        {
          out.write("<input type=\"hidden\" name=\"" + EscapeUtility.escapeForHTML(param.getKey()) + "\" value=\""
                    + EscapeUtility.escapeForHTML(value) + "\">");
        }
      }
      out.write("</form>");
    }
    out.write("</div>");
  }

  private static String currentPageUrl(Map<String, String[]> parameters, boolean encodeParameters)
  {
    StringBuilder url = new StringBuilder("?");
    for (Map.Entry<String, String[]> param : parameters.entrySet())
    {
      if (LIST_PARAMETERS.contains(param.getKey()))
      {
        continue;
      }
      for (String value : param.getValue())
      {
        url.append(url.length() > 1 ? "&amp;" : "")
            .append(encodeParameters ? encode(param.getKey()) : EscapeUtility.escapeForHTML(param.getKey()))
            .append('=').append(encodeParameters ? encode(value) : EscapeUtility.escapeForHTML(value));
      }
    }
    return url.toString();
  }

  private static String attr(String name, String value)
  {
    return value == null ? "" : " " + name + "=\"" + value + "\"";
  }

  private static String encode(String value)
  {
    try
    {
      return URLEncoder.encode(value, "UTF-8");
    }
    catch (UnsupportedEncodingException e)
    {
      throw new IllegalStateException(e);
    }
  }
}
