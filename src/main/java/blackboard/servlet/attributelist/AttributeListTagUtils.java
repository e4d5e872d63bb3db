package blackboard.servlet.attributelist;

import blackboard.platform.attributelist.AttributeColumnDefinition;
import blackboard.platform.log.LogServiceFactory;
import blackboard.platform.security.EscapeUtility;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.PageContext;

/**
 * State the attribute list tag shares with the column tags in its body, kept in page scope: whether
 * the body runs its first (layout) pass, the column whose cell the body is writing, and the errors
 * met so far (shown in place of the list). Also the naming of columns.
 */
public final class AttributeListTagUtils
{
  private static final String INITIAL_PASS = "blackboard.servlet.attributelist.initialPass";
  private static final String CURRENT_COLUMN = "blackboard.servlet.attributelist.currentColumn";
  private static final String ERROR = "blackboard.servlet.attributelist.error";

  private AttributeListTagUtils()
  {
  }

  /**
   * @return whether the list body runs its layout pass, where column tags register their columns
   */
  public static boolean isInitialPass(PageContext pageContext)
  {
    return Boolean.TRUE.equals(pageContext.getAttribute(INITIAL_PASS));
  }

  /**
   * @param initialPass whether the list body runs its layout pass
   */
  public static void setInitialPass(boolean initialPass, PageContext pageContext)
  {
    pageContext.setAttribute(INITIAL_PASS, initialPass);
  }

  /**
   * @param columnName name of the column whose cell the body writes next
   */
  public static void setCurrentColumnName(String columnName, PageContext pageContext)
  {
    pageContext.setAttribute(CURRENT_COLUMN, columnName);
  }

  /**
   * @param columns comma-separated column names
   * @return whether the body is writing a cell of one of these columns
   */
  public static boolean isColumnActive(String columns, PageContext pageContext)
  {
    Object current = pageContext.getAttribute(CURRENT_COLUMN);
    return current != null && generateColumnNameList(columns).contains(current);
  }

  /**
   * @param columns comma-separated column names; may be null
   * @return the names, trimmed, without empty ones
   */
  public static List<String> generateColumnNameList(String columns)
  {
    List<String> names = new ArrayList<String>();
    if (columns != null)
    {
      for (String name : columns.split(","))
      {
        if (name.trim().length() > 0)
        {
          names.add(name.trim());
        }
      }
    }
    return names;
  }

  /**
   * @return the columns of the list whose names are given, in the list's order
   */
  public static List<AttributeColumnDefinition> namesToColumnDefinitions(List<String> names,
                                                                         List<AttributeColumnDefinition> columns)
  {
    List<AttributeColumnDefinition> found = new ArrayList<AttributeColumnDefinition>();
    for (AttributeColumnDefinition column : columns)
    {
      if (names.contains(column.getColumnName()))
      {
        found.add(column);
      }
    }
    return found;
  }

  /**
   * @param position position of the control column
   * @param lockLocation "top" (default), "left" or "right"
   * @return name of the control column
   */
  public static String getControlColumnName(int position, String lockLocation)
  {
    return "__control_" + (lockLocation == null ? "top" : lockLocation) + "_" + position;
  }

  /**
   * @param lockLocation "top" (default), "left" or "right"
   * @return the region of a control column: after the data for "right", before it otherwise
   */
  public static ColumnViewDefinition.ColumnRegion getControlColumnRegion(String lockLocation)
  {
    return "right".equalsIgnoreCase(lockLocation) ? ColumnViewDefinition.ColumnRegion.ControlEnd
                                                  : ColumnViewDefinition.ColumnRegion.ControlStart;
  }

  /**
   * Logs an error and adds it to the errors shown in place of the list.
   * @param message what failed
   * @param e the cause, or null
   */
  public static void registerError(String message, Throwable e, PageContext pageContext)
  {
    String text = e == null ? message : message + " " + e;
    LogServiceFactory.getInstance().logError(message, e);
    String errors = getRegisteredError(pageContext);
    pageContext.setAttribute(ERROR, (errors == null ? "" : errors) + "<div class=\"attributeListError\">"
                                    + EscapeUtility.escapeForHTML(text) + "</div>");
  }

  /**
   * @return the html of the errors registered, or null when there are none
   */
  public static String getRegisteredError(PageContext pageContext)
  {
    return (String) pageContext.getAttribute(ERROR);
  }
}
