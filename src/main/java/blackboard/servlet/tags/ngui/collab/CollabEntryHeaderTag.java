/*
 * Supplies the header of the enclosing CollabEntryTag: a name, an anchor, the buffered body and,
 * optionally, a component-level button, combined in a CollabEntryHeaderRenderer set on the parent
 * for later output.
 */
package blackboard.servlet.tags.ngui.collab;

import blackboard.servlet.renderer.ngui.ButtonRenderer;
import blackboard.servlet.renderer.ngui.collab.CollabEntryHeaderRenderer;
import blackboard.servlet.tags.ngui.ButtonTag;
import blackboard.util.StringUtil;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class CollabEntryHeaderTag extends BodyTagSupport
{
  public int doEndTag() throws JspException  
  {

    //get header content
    String body = "";
    // The body is read before the ancestor check; with no body the header text stays an empty
    // string.
    if (getBodyContent() != null) {
      body = getBodyContent().getString();
    }

    CollabEntryTag parent = (CollabEntryTag)findAncestorWithClass(this, CollabEntryTag.class);  
    if (null == parent)  
      throw new JspException("CollabEntryHeaderTag:21 - collabEntryHeader tags must be defined within collabEntry tags");

    ButtonRenderer button = null;
    // A button is built only when both URL and label are non-empty; for example, a URL with an
    // empty label gives no button, and the renderer receives null.
    if (StringUtil.notEmpty(_buttonUrl) && StringUtil.notEmpty(_buttonLabel)) {
      // Only the URL, the label and the component-level type are set; every other button option is
      // null or false.
      button = new ButtonRenderer(_buttonUrl, null, null, _buttonLabel, 
                                  null, null, ButtonTag.Type.ComponentLevel, 
                                  null, null, false);
    }

    CollabEntryHeaderRenderer renderer = new CollabEntryHeaderRenderer(_name, _nameAnchor, body, button);
    // A second header tag in the same entry replaces the renderer set by the first.
    parent.setEntryHeaderRenderer(renderer);

    return super.doEndTag();  
  }

  public void setName(String name)
  {
    _name = name;
  }

  public void setNameAnchor(String nameAnchor)
  {
    _nameAnchor = nameAnchor;
  }

  public void setButtonUrl(String buttonUrl)
  {
    _buttonUrl = buttonUrl;
  }

  public void setButtonLabel(String buttonLabel)
  {
    _buttonLabel = buttonLabel;
  }

  private String _name;
  private String _nameAnchor;
  private String _buttonUrl;
  private String _buttonLabel;
  private static final long serialVersionUID = 1L;
}
