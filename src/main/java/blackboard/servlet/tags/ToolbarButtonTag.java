/*
 * Writes one toolbar entry as a table cell inside an enclosing ToolbarTag: a link with an optional
 * icon and an optional label, framed by one-pixel spacer images. Without an enclosing ToolbarTag
 * it logs an error and throws JspTagException. An entry with neither a visible icon nor a visible
 * label writes nothing and is not added to the toolbar's element count. The tag's body is never
 * evaluated.
 */
package blackboard.servlet.tags;

import blackboard.platform.log.LogServiceFactory;
import blackboard.util.CdnUtil;
import blackboard.util.StringUtil;

import java.io.IOException;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

public class ToolbarButtonTag
  extends TagSupport
{
  public static final String TAG_NAME = "ToolbarButtonTag";
  private static final String ICON_HEIGHT = "24";
  private static final String ICON_WIDTH = "24";
  private static final boolean IS_ICON_VISIBLE = true;
  private static final boolean IS_LABEL_VISIBLE = true;
  private String _label = null;
  private String _link = null;
  private String _icon = null;
  private String _iconAlternative = null;
  /**
   * Defaults to 24 by 24 pixels; setting either to null makes its getter return an empty string,
   * which leaves that attribute empty in the img tag.
   */
  private String _iconHeight = "24";
  private String _iconWidth = "24";
  

  private boolean _isIconVisible = true;
  private boolean _isLabelVisible = true;
  
  /**
   * This getter and the ones after it return an empty string for null, so the concatenated HTML
   * never contains the text "null".
   */
  public String getLabel()
  {
    if (null == this._label) {
      return "";
    }
    return this._label;
  }
  
  public void setLabel(String label)
  {
    this._label = label;
  }
  
  public String getLink()
  {
    if (null == this._link) {
      return "";
    }
    return this._link;
  }
  
  public void setLink(String link)
  {
    this._link = link;
  }
  
  public String getIcon()
  {
    if (null == this._icon) {
      return "";
    }
    return this._icon;
  }
  
  public void setIcon(String icon)
  {
    this._icon = icon;
  }
  
  public String getIconAlternative()
  {
    if (null == this._iconAlternative) {
      return "";
    }
    return this._iconAlternative;
  }
  
  public void setIconAlternative(String iconAlternative)
  {
    this._iconAlternative = iconAlternative;
  }
  
  public String getIconHeight()
  {
    if (null == this._iconHeight) {
      return "";
    }
    return this._iconHeight;
  }
  
  public void setIconHeight(String iconHeight)
  {
    this._iconHeight = iconHeight;
  }
  
  public String getIconWidth()
  {
    if (null == this._iconWidth) {
      return "";
    }
    return this._iconWidth;
  }
  
  public void setIconWidth(String iconWidth)
  {
    this._iconWidth = iconWidth;
  }
  
  /**
   * Visible only when the flag allows it and an icon is actually set; an empty icon hides it
   * whatever the flag says.
   */
  protected boolean isIconVisible()
  {
    return (this._isIconVisible) && (StringUtil.notEmpty(this._icon));
  }
  
  protected void setIconVisible(boolean isIconVisible)
  {
    this._isIconVisible = isIconVisible;
  }
  
  protected boolean isLabelVisible()
  {
    return (this._isLabelVisible) && (StringUtil.notEmpty(this._label));
  }
  
  protected void setLabelVisible(boolean isLabelVisible)
  {
    this._isLabelVisible = isLabelVisible;
  }
  
  /**
   * The entry shows when either part shows, so a label alone or an icon alone is enough.
   */
  protected boolean isVisible()
  {
    return (isLabelVisible()) || (isIconVisible());
  }
  
  /**
   * Sets both flags together; passing true still leaves a part hidden when its icon or label is
   * empty.
   */
  protected void setVisible(boolean isVisible)
  {
    setIconVisible(isVisible);
    setLabelVisible(isVisible);
  }
  
  public int doStartTag()
    throws JspTagException
  {
    ToolbarTag toolbar = (ToolbarTag)TagSupport.findAncestorWithClass(this, ToolbarTag.class);
    if (null == toolbar) {
      LogServiceFactory.getInstance().logError("A toolbar tag must be enclosed within a toolbar.");
      throw new JspTagException("A toolbar tag must be enclosed within a toolbar.");
    }
    if (isVisible()) {
      try
      {
        // The entry is counted before any output, so the count includes entries whose writing then
        // fails with an IOException.
        toolbar.incrementElementCount();
        JspWriter out = this.pageContext.getOut();
        out.println("<td nowrap=\"true\">");
        out.println("<img src=\"" + CdnUtil.getCdnURL("/images/spacer.gif") + 
          "\" border=\"0\" alt=\"\" width=\"1\" height=\"1\" " + 
          "class=\"toolbarElementImage\"/>");
        out.println("<a href=\"" + getLink() + "\" class=\"toolbarElement\">");
        if (isIconVisible()) {
          out.print("<img src=\"" + CdnUtil.getCdnURL(getIcon()) + "\" border=\"0\" alt=\"" + 
            getIconAlternative() + "\" width=\"" + getIconWidth() + "\" height=\"" + getIconHeight() + 
            "\" class=\"toolbarElementImage\"/>");
        }
        if (isLabelVisible()) {
          out.print("<span class=\"toolbarElementText\">" + getLabel() + "</span>");
        }
        out.println("</a>");
        out.println("<img src=\"" + CdnUtil.getCdnURL("/images/spacer.gif") + 
          "\" border=\"0\" alt=\"\" width=\"1\" height=\"1\" " + 
          "class=\"toolbarElementImage\"/>");
        out.println("</td>");
      }
      catch (IOException ioe)
      {
        LogServiceFactory.getInstance().logError("IOException in ToolbarButtonTag: " + ioe);
        throw new JspTagException("IOException in ToolbarButtonTag: " + ioe);
      }
    }
    // 0 is SKIP_BODY: any body is not evaluated.
    return 0;
  }
}
