/*
 * Wraps its buffered body in a drawer container. At the end tag it fills in defaults for title,
 * size and location, then has DrawerContainerRenderer write the label, navigation HTML and body to
 * the page.
 */
package blackboard.servlet.tags.ngui;

import blackboard.servlet.renderer.ngui.DrawerContainerRenderer;
import blackboard.servlet.tags.ngui.learningUnit.TocLocation;
import blackboard.servlet.tags.ngui.learningUnit.TocSize;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class DrawerContainerTag extends BodyTagSupport
{
  private static final long serialVersionUID = 1L;
  
  private String _label, _title; 
  private TocSize _size; 
  private TocLocation _location;
  private String _navigationHtml;

  public int doEndTag() throws JspException
  {
    BodyContent body = getBodyContent();
    // A tag whose body was never evaluated has no BodyContent, so null becomes an empty string.
    String bodyHtml = body == null ? "" : body.getString();

    try {
      // With no title set the label doubles as the title; e.g. label "Contents" and no title
      // renders title "Contents".
      String title = _title == null ? _label : _title; 
      TocSize size = _size == null ? TocSize.Normal : _size;
      TocLocation location = _location == null ? TocLocation.Side : _location;
      
      DrawerContainerRenderer renderer = 
        new DrawerContainerRenderer(_label, title, size, location, _navigationHtml, bodyHtml);
      renderer.render(pageContext.getOut());
    } catch (IOException e) {
      throw new JspException(e);
    }

    // EVAL_PAGE, because it is a body tag
    return 6;
  }

  /**
   * The parameter is stored as the label, not the title.
   */
  public void setLabel(String title) {
    _label = title;
  }
  
  public void setTitle(String title) {
    _title = title;
  }

  public void setInitialSize(TocSize size) {
    _size = size;
  }

  public void setInitialLocation(TocLocation location) {
    _location = location;
  }

  public void setNavigationHtml(String navigationHtml) {
    _navigationHtml = navigationHtml;
  }
}
