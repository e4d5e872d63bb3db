package blackboard.servlet.data.ngui;

/**
 * One panel of a set of tabbed panels: the title on its tab and the html shown when it is open.
 */
public class TabbedPanel
{
  private final String _title;
  private final String _body;

  /**
   * @param title the title on the panel's tab
   * @param body the html shown when the panel is open
   */
  public TabbedPanel(String title, String body)
  {
    _title = title;
    _body = body;
  }

  /** @return the title on the panel's tab */
  public String getTitle()
  {
    return _title;
  }

  /** @return the html shown when the panel is open */
  public String getBody()
  {
    return _body;
  }
}
