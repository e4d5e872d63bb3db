package blackboard.servlet.data.ngui;

/**
 * One item of an action menu or of a column of a multi-column flyout: a link with its title, its
 * target window and, for the item that opens the subcolumns of a column, the number of subcolumns
 * it opens.
 */
public class ActionMenuItem
{
  private final String _title;
  private final String _href;
  private final String _target;
  private final Integer _numSubColumns;

  /**
   * @param title the label of the item
   * @param href the URL the item goes to
   */
  public ActionMenuItem(String title, String href)
  {
    this(title, href, null, null);
  }

  /**
   * @param title the label of the item
   * @param href the URL the item goes to
   * @param target the window the URL opens in, or null for the page's own
   */
  public ActionMenuItem(String title, String href, String target)
  {
    this(title, href, target, null);
  }

  /**
   * @param title the label of the item
   * @param href the URL the item goes to
   * @param target the window the URL opens in, or null or empty for the page's own
   * @param numSubColumns the number of subcolumns the item opens, or null when it opens none
   */
  public ActionMenuItem(String title, String href, String target, Integer numSubColumns)
  {
    _title = title;
    _href = href;
    _target = target;
    _numSubColumns = numSubColumns;
  }

  /**
   * @return the label of the item
   */
  public String getTitle()
  {
    return _title;
  }

  /**
   * @return the URL the item goes to
   */
  public String getHref()
  {
    return _href;
  }

  /**
   * @return the window the URL opens in, or null or empty for the page's own
   */
  public String getTarget()
  {
    return _target;
  }

  /**
   * @return the number of subcolumns the item opens, or null when it opens none
   */
  public Integer getNumSubColumns()
  {
    return _numSubColumns;
  }
}
