package blackboard.servlet.data;

import java.util.List;

/**
 * A title bar button that offers a list of buttons, one of them active, in place of a single link.
 */
public class TitlebarContextButtonBean
  extends TitlebarButtonBean
{
  private final String _active;
  private final List<TitlebarButtonBean> _buttons;

  /**
   * @param active the name of the active button
   * @param buttons the buttons offered
   */
  public TitlebarContextButtonBean(String active, List<TitlebarButtonBean> buttons)
  {
    super(null, null, null, null, null);
    _active = active;
    _buttons = buttons;
  }

  /**
   * @return the name of the active button
   */
  public String getActive()
  {
    return _active;
  }

  /**
   * @return the buttons offered
   */
  public List<TitlebarButtonBean> getButtons()
  {
    return _buttons;
  }
}
