package blackboard.servlet.data;

import java.util.Comparator;

/**
 * One cell of a row of a classic list: its content (html) with an optional link, the column's
 * header label and abbreviation, the name the column is sorted by and the comparator that sorts
 * the list's objects by it, and the cell's layout (width, alignment, no wrapping).
 */
public class ListElementBean
{
  private final String _width;
  private final String _abbr;
  private final String _href;
  private final String _label;
  private final String _content;
  private final String _name;
  private final Comparator<?> _comparator;
  private final boolean _nowrap;
  private final String _align;
  private final String _valign;

  /**
   * @param width width of the cell, or null
   * @param abbr abbreviation of the column header, or null
   * @param href url the content links to, or null
   * @param label column header label (html)
   * @param content content of the cell (html)
   * @param name name of the column, the value of the sortBy parameter that sorts by it
   * @param comparator orders the list's objects by this column; null for a column not sortable
   * @param nowrap whether the content must not wrap
   * @param align horizontal alignment, or null
   * @param valign vertical alignment, or null
   */
  public ListElementBean(String width, String abbr, String href, String label, String content, String name,
                         Comparator<?> comparator, boolean nowrap, String align, String valign)
  {
    _width = width;
    _abbr = abbr;
    _href = href;
    _label = label;
    _content = content;
    _name = name;
    _comparator = comparator;
    _nowrap = nowrap;
    _align = align;
    _valign = valign;
  }

  /** @return width of the cell, or null */
  public String getWidth()
  {
    return _width;
  }

  /** @return abbreviation of the column header, or null */
  public String getAbbr()
  {
    return _abbr;
  }

  /** @return url the content links to, or null */
  public String getHref()
  {
    return _href;
  }

  /** @return column header label */
  public String getLabel()
  {
    return _label;
  }

  /** @return content of the cell */
  public String getContent()
  {
    return _content;
  }

  /** @return name of the column */
  public String getName()
  {
    return _name;
  }

  /** @return the comparator of the column, or null when it is not sortable */
  public Comparator<?> getComparator()
  {
    return _comparator;
  }

  /** @return whether the content must not wrap */
  public boolean isNowrap()
  {
    return _nowrap;
  }

  /** @return horizontal alignment, or null */
  public String getAlign()
  {
    return _align;
  }

  /** @return vertical alignment, or null */
  public String getValign()
  {
    return _valign;
  }
}
