package blackboard.servlet.tags;

import blackboard.platform.servlet.InlineReceiptUtil;
import blackboard.portal.servlet.PortalRequestContext;
import blackboard.portal.servlet.PortalUtil;
import blackboard.servlet.tags.ngui.module.ModulePageTag;
import blackboard.servlet.util.InterfaceManager;
import blackboard.util.StringUtil;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * Provides a receipt page for module personalization, with its title and
 * icon.
 *
 * <p>This tag writes itself and the cancel URL to the attributes for the
 * content to use. Then it displays a receipt heading. Everything from the
 * opening tag to the closing tag becomes body content that is written between
 * the generated opening receipt heading and closing markup. You can generate
 * the body content using simple HTML tags only. See Example below.
 * </p>
 *
 * @taglib.tag bodycontent="JSP"
 * @taglib.test isnestedin="ModulePageTag"
 * @taglib.example Example: <blockquote> <pre>
 * &lt;bbNG:modulePage title="Status"&gt;
 *     
 *     &lt;div class="receiptInfoContainer"&gt;
 *       &lt;div class="gradient"&gt;&lt;/div&gt;
 *       &lt;div class="receiptInfo"&gt;
 *          &lt;p class="responseMsg"&gt;Testing the new UI&lt;/p&gt;
 *          &lt;p class="detailMsg"&gt;Testing the new UI&lt;/p&gt;
 *       &lt;/div&gt;
 *     &lt;/div&gt;
 *     
 *     ...  
 *     
 *     &lt;div class="formButtons"&gt;
 *         &lt;span style="float:right;"&gt;
 *         &lt;input type="image" src="/images/icons/button-1.gif" alt="Cancel" border="0" name="action" value="cancel"/&gt;
 *       &lt;/span&gt;
 *       &lt;span style="float:right;"&gt;
 *         &lt;input type="image" src="/images/icons/button-1.gif" alt="Submit" border="0" name="action" value="submit"/&gt;
 *       &lt;/span&gt;
 *     &lt;/div&gt;
 * &lt;/bbNG:modulePage&gt;
 * </pre></blockquote>
 */
public class ModulePersonalizationReceiptTag extends BodyTagSupport
{

  // Public constants

  /**
   * REQUEST_ATTRIBUTE constant
   */
  public static final String REQUEST_ATTRIBUTE = "blackboard.servlet.tags.ModulePersonalizationReceiptTag";

  // Private constants

  /**
   * String constant tag name
   */
  private static final String TAG_NAME = "ModulePersonalizationReceiptTag";

  /**
   * String constant start jsp
   */
  private static final String START_JSP = "/taglib/module-personalization-receipt-start.jsp";

  /**
   * String constant end jsp
   */
  private static final String END_JSP = "/taglib/module-personalization-receipt-end.jsp";

  // Private members

  /**
   * title
   */
  private String _title;

  /**
   * icon url
   */
  private String _iconUrl;

  /**
   * recall url
   */
  private String _recallUrl;

  /**
   * inline
   */
  private boolean _inline = false;

  // Public setter

  /**
   * Whether to add the body as an inline receipt and redirect to the recall
   * URL instead of rendering a receipt page.
   *
   * @param strInline
   *
   * @taglib.attribute required="false" rtexprvalue="true"
   */
  public void setInline(String strInline)
  {
    _inline = Boolean.valueOf(strInline).booleanValue();
  }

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

  /**
   * getTitle
   *
   * @return title
   */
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

  /**
   * getIconUrl
   *
   * @return iconUrl
   */
  public String getIconUrl()
  {
    return _iconUrl;
  }

  /**
   * The URL to return to from the receipt; it is also saved as the cancel URL.
   *
   * @taglib.attribute required="false" rtexprvalue="true"
   */
  public void setRecallUrl(String recallUrl)
  {
    _recallUrl = recallUrl;
  }

  /**
   * getRecallUrl
   *
   * @return recallUrl
   */
  public String getRecallUrl()
  {
    String recallUrl = null;
    // First, use the supplied value.
    if (_recallUrl != null)
    {
      recallUrl = _recallUrl;
    }

    // Then the recallUrl request parameter.
    if (StringUtil.isEmpty(recallUrl))
    {
      recallUrl = pageContext.getRequest().getParameter("recallUrl");
      if (StringUtil.notEmpty(recallUrl) && !ModulePageTag.isLocalUrl(recallUrl, pageContext.getRequest().getServerName()))
      {
        recallUrl = null;
      }
    }

    // make sure that we have a recall URL
    if (StringUtil.isEmpty(recallUrl))
    {
      // Finally, fall back to the root relative URL of the index page
      final PortalRequestContext prc = PortalUtil
          .getPortalRequestContext(pageContext);
      recallUrl = prc.getRootRelativeUrl("index.jsp");
    }

    return recallUrl;
  }

  // Inherited methods

  /**
   * doStartTag
   */
  public int doStartTag() throws JspTagException
  {

    try
    {
      // Save the tag values to the request.
      pageContext.setAttribute(REQUEST_ATTRIBUTE, this,
          PageContext.REQUEST_SCOPE);
      // Save the cancel URL, which may be null.
      pageContext.setAttribute("cancelUrl", getRecallUrl());

      if (_inline)
      {
        return EVAL_BODY_BUFFERED;
      }

      // Write the receipt start markup.
      InterfaceManager.include(pageContext, START_JSP);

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

  /**
   * doEndTag
   */
  public int doEndTag() throws JspTagException
  {
    try
    {
      if (_inline)
      {
        ModulePersonalizationReceiptTag thisTag = (ModulePersonalizationReceiptTag) pageContext
            .findAttribute(REQUEST_ATTRIBUTE);
        String strRecallUrl = thisTag.getRecallUrl();
        BodyContent bc = getBodyContent();
        if (bc != null)
        {
          InlineReceiptUtil.addSuccessReceiptToRequest(bc.getString());
        }
        pageContext.getOut().print(
            "<script language=javascript>document.location='" + escapeForScript(strRecallUrl)
                + "';</script>");
      }
      else
      {
        InterfaceManager.include(pageContext, END_JSP);
      }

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

  /**
   * Escapes a value for use inside a single-quoted script string; the recall
   * URL may come from a request parameter.
   */
  private static String escapeForScript(String value)
  {
    if (value == null)
    {
      return null;
    }
    StringBuilder sb = new StringBuilder(value.length());
    for (int i = 0; i < value.length(); i++)
    {
      char c = value.charAt(i);
      if (c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c == '&'
          || c < 0x20 || c == 0x2028 || c == 0x2029)
      {
        sb.append(String.format("\\u%04x", (int) c));
      }
      else
      {
        sb.append(c);
      }
    }
    return sb.toString();
  }
}
