/*
 * Makes the titlebar button a TitlebarContextButtonBean built from a list of buttons and the title
 * of the active one, instead of a single link. The inherited href, image, target and folder
 * attributes are not passed into it.
 */
package blackboard.servlet.tags;

import blackboard.servlet.data.TitlebarButtonBean;
import blackboard.servlet.data.TitlebarContextButtonBean;

import java.util.List;

public class TitlebarContextButtonTag
  extends TitlebarButtonTag
{
  private static final long serialVersionUID = -6263963926535196084L;
  private List<TitlebarButtonBean> _buttons;
  private String _active;
  
  public String getActive()
  {
    return this._active;
  }
  
  public void setActive(String _active)
  {
    this._active = _active;
  }
  
  public List<TitlebarButtonBean> getButtons()
  {
    return this._buttons;
  }
  
  public void setButtons(List<TitlebarButtonBean> _buttons)
  {
    this._buttons = _buttons;
  }
  
  public TitlebarButtonBean getTitlebarButton()
  {
    return new TitlebarContextButtonBean(this._active, this._buttons);
  }
}
