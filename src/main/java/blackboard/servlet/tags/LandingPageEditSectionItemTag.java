/*
 * Writes one navigation link for a landing page, looked up by its internal handle and wrapped in
 * markup chosen by a one-character style. Style 'A' leaves a bare anchor that doEndTag closes.
 * Style 'L' writes a list item whose class and title come from the status code. Style 'D' writes a
 * titled box with a description. doStartTag writes the opening markup and the link, the tag body
 * is included after it, and doEndTag writes the closing markup for the same style, so both
 * switches must be changed together when a style is added.
 */
package blackboard.servlet.tags;

import blackboard.data.navigation.NavigationItem;
import blackboard.persist.navigation.NavigationItemDbLoader;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.util.StringUtil;
import blackboard.util.resolver.Resolver;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class LandingPageEditSectionItemTag extends TagSupport
{
  private static final long serialVersionUID = 8347666679957734208L;
  private String _navItem;
  private char _status;
  private String _altLabel;
  private String _altDescription;
  private char _style;

  public int doStartTag()
    throws JspException
  {
    try
    {
      // Any failure in this block, whether from the loader, the resolver or the writer, is
      // rethrown wrapped in a JspException.
      NavigationItemDbLoader nidbl = NavigationItemDbLoader.Default.getInstance();
      Resolver resolver = Resolver.getDefaultResolver();
      NavigationItem ni = nidbl.loadByInternalHandle(_navItem);

      StringBuilder sb = new StringBuilder();

      // A style other than 'A', 'L' or 'D' adds no markup here or in doEndTag, which leaves only
      // the anchor and its label.
      switch(_style)
      {
        case 'A':
          //no opening for arrows
          break;
        case 'L':
          //opening for lists
          sb.append("<li ");
          // Status 'P' gives class inprogress and the in-progress bundle text as the title. An
          // unset status is the char zero, which gives an empty class and an empty title.
          sb.append("class=\"" + Status.getStyle(_status) + "\" ");
          sb.append("title=\"" + Status.getAltText(_status) + "\">");
          break;
        case 'D':
          //opening for divs
          sb.append("<div class=\"sidebox\">\n");
          sb.append("   <h2>\n");
          break;
      }

      sb.append("<a href=\""+resolver.resolve(ni.getHref())+"\">");

      // A non-empty alternate label replaces the navigation item's own label; a null or empty one
      // falls back to it.
      if (StringUtil.notEmpty(_altLabel))
        sb.append(_altLabel);
      else
        sb.append(ni.getLabel());

      switch(_style)
      {
        case 'A':
          //no closing for arrows
          break;
        case 'L':
          //closing for lists
          sb.append("</a>\n");
          break;
        case 'D':
          //closing for divs
          sb.append("</a>\n");
          sb.append("</h2>\n");
          sb.append("   <div class=\"boxbody\">\n");
          if (StringUtil.notEmpty(_altDescription))
            sb.append(_altDescription);
          else
            sb.append(ni.getDescription() + "\n");
          break;
      }
      pageContext.getOut().write(sb.toString());
      return EVAL_BODY_INCLUDE;
    }
    catch (Exception e)
    {
      throw new JspException(e);
    }
  }

  public int doEndTag() throws JspException
  {
    StringBuilder sb = new StringBuilder();
    switch(_style)
    {
      // Only the 'A' style closes its anchor here, after the tag body, so the body becomes part of
      // the link text.
      case 'A':
        sb.append("</a>\n");
        break;
      case 'D':
        sb.append("   </div>\n");
        sb.append("</div>\n");
        break;
      case 'L':
        sb.append("</li>");
        break;
    }
    try
    {
      pageContext.getOut().write(sb.toString());
      return EVAL_PAGE;
    }
    catch (IOException ioe)
    {
      throw new JspException(ioe);
    }
  }

  public void setNavItem(String ni)
  {
    _navItem = ni;
  }

  public void setStatus(char status)
  {
    _status = status;
  }

  public void setAltLabel(String label)
  {
    _altLabel = label;
  }

  public void setAltDescription(String label)
  {
    _altDescription = label;
  }

  public void setStyle(char val)
  {
    _style = val;
  }

  /**
   * Helper class used to look up CSS style class names as well as
   * the Alternate text associated with the image.
   */
  private static class Status
  {
    /**
     * These bundle keys are resolved on each call, in the locale of the current request.
     */
    private static final String _stepInProgress = "landingPageEditSectionItem.in.progress";
    private static final String _stepComplete = "landingPageEditSectionItem.complete";
    private static final String _inProgressClass = "inprogress";
    private static final String _completeClass = "complete";
    private static final String _noClass = "noback";

    public static String getStyle(char value)
    {
      switch(value)
      {
        case 'P':
          return _inProgressClass;
        case 'C':
          return _completeClass;
        case 'N':
          return _noClass;
      }
      // Codes other than 'P', 'C' and 'N' get an empty class attribute.
      return "";
    }

    /**
     * Code 'N' has a class but no alternate text, so, like any unknown code, it falls through to
     * the empty string.
     */
    public static String getAltText(char value)
    {
      switch(value)
      {
        case 'P':
          return BundleManagerFactory.getInstance().getBundle("tags").getString(_stepInProgress);
        case 'C':
          return BundleManagerFactory.getInstance().getBundle("tags").getString(_stepComplete);
      }
      return "";
    }
  }
}
