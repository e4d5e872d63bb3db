package blackboard.servlet.tags;

import blackboard.servlet.util.InterfaceManager;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * This tag saves its values to the request, and calls out to
 * /taglib/module-admin-page-start.jsp and /taglib/module-admin-page-end.jsp to
 * draw the page. You must use of the subtags of this tag, ModuleTag to write
 * real content into the page.
 * <p>
 * This class keeps track of its values in the request under
 * ModuleAdminPageTag.REQUEST_ATTRIBUTE.
 * </p>
 * <!-- Start example -->
 * <blockquote><b>Example</b></strong></span></font> <blockquote> <pre>
 * &lt;bbNG:modulePage ...&gt;
 *     &lt;bbNG:module ...&gt;
 *         Content goes here.
 *     &lt;/bbNG:module&gt;
 * &lt;/bbNG:modulePage&gt;
 * </pre></blockquote></blockquote>
 * <!-- End example -->
 *
 * @taglib.tag name="modulePage" bodycontent="JSP"
 */
public class ModuleAdminPageTag extends TagSupport
{
  // Public constants

  /**
   * This tag writes its values into the request, under this constant.
   */
  public static final String REQUEST_ATTRIBUTE = "blackboard.servlet.tags.ModuleAdminPageTag";

  // Private constants

  private static final String TAG_NAME = "ModuleAdminPageTag";

  private static final String START_JSP = "/taglib/module-admin-page-start.jsp";

  private static final String END_JSP = "/taglib/module-admin-page-end.jsp";

  // Private members

  private String _title;

  private String _iconUrl;

  // Public getters and setters

  /**
   * The localized title to display for the page.
   *
   * @taglib.attribute required="true" rtexprvalue="true"
   */
  public void setTitle(String title)
  {
    _title = title;
  }

  public String getTitle()
  {
    return _title;
  }

  /**
   * The icon to display next to the title. This string must provide the full
   * URL of the file, for example, "/images/greenball.gif". It can provide dynamic
   * information, for example,
   * "<%=request.getContextPath()%>/images/greenball.gif"
   *
   * @taglib.attribute required="false" rtexprvalue="true"
   */
  public void setIconUrl(String iconUrl)
  {
    _iconUrl = iconUrl;
  }

  public String getIconUrl()
  {
    return _iconUrl;
  }

  // Inherited methods

  public int doStartTag() throws JspTagException
  {
    try
    {
      // Save the tag values to the request.
      pageContext.setAttribute(REQUEST_ATTRIBUTE, this, PageContext.REQUEST_SCOPE);

      // Write the page start markup.
      InterfaceManager.includeNoFlush(pageContext, START_JSP);

      return EVAL_BODY_INCLUDE;
    }
    catch (IOException e)
    {
      throw new JspTagException("IOException in " + TAG_NAME + ": " + e);
    }
    catch (ServletException e)
    {
      throw new JspTagException("ServletException in " + TAG_NAME + ": " + e);
    }
  }

  public int doEndTag() throws JspTagException
  {
    try
    {
      InterfaceManager.includeNoFlush(pageContext, END_JSP);

      return EVAL_PAGE;
    }
    catch (IOException e)
    {
      throw new JspTagException("IOException in " + TAG_NAME + ": " + e);
    }
    catch (ServletException e)
    {
      throw new JspTagException("ServletException in " + TAG_NAME + ": " + e);
    }
  }
}
