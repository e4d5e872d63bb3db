/*
 * Collects one menu item's attributes through its setters and, when the tag runs, passes them to
 * the nearest enclosing TreeNavMenuTag; it writes no output of its own. The container sets the
 * attributes before calling doTag.
 */
package blackboard.servlet.tags;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.SimpleTagSupport;

public class TreeNavMenuItemTag extends SimpleTagSupport {

  private String _name;

  private String _caption;

  private String _url;

  private String _iconUrl;

  private String _handlerName;

  private String _showHandlerName;

  public void doTag() throws JspException {
    TreeNavMenuTag parentMenu = (TreeNavMenuTag) findAncestorWithClass(this, TreeNavMenuTag.class);
    // Without an enclosing menu the item has nowhere to go, so a JspException names the expected
    // parent tag.
    if (null == parentMenu) {
      throw new JspException("tag must be nested within a " +
                             TreeNavMenuTag.class.getSimpleName());
    }
    // Attributes that were never set are passed as null.
    parentMenu.addMenuItem(_name, _caption, _url, _iconUrl, _handlerName, _showHandlerName);
  }

  public void setCaption(String caption) {
    _caption = caption;
  }

  public void setHandlerName(String handlerName) {
    _handlerName = handlerName;
  }

  public void setShowHandlerName(String showHandlerName) {
    _showHandlerName = showHandlerName;
  }

  public void setIconUrl(String iconUrl) {
    _iconUrl = iconUrl;
  }

  public void setName(String name) {
    _name = name;
  }

  public void setUrl(String url) {
    _url = url;
  }
}
