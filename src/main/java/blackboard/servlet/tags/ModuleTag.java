package blackboard.servlet.tags;

import blackboard.platform.intl.BundleManagerFactory;
import blackboard.servlet.util.InterfaceManager;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * This tag writes its values into the request and writes out start and end
 * markup for a module.
 * 
 * <blockquote> <b>Example</b></strong></span></font>
 * <blockquote>
 * <pre>
 * 
 *  Example of use on its own:
 *  
 *   &lt;code&gt;
 *     &lt;p&gt;
 *       &lt;bbNG:module&gt;
 *         &lt;bbNG:listElement ... /&gt;
 *         &lt;bbNG:listElement ... /&gt;
 *       &lt;/bbNG:module&gt;
 *     &lt;/p&gt;
 *     &lt;p&gt;
 *       &lt;bbNG:module&gt;
 *         &lt;bbNG:step ...&gt;
 *           ...
 *         &lt;/bbNG:step&gt;
 *         &lt;bbNG:step ...&gt;
 *           ...
 *         &lt;/bbNG:step&gt;
 *         &lt;bbNG:step ...&gt;
 *           ...
 *         &lt;/bbNG:step&gt;
 *       &lt;/bbNG:module&gt;
 *     &lt;/p&gt;
 *     &lt;p&gt;
 *       &lt;bbNG:module ...&gt;
 *     ...
 *       &lt;/bbNG:module&gt;
 *     &lt;/p&gt;
 *   &lt;/code&gt;
 * 
 * </pre>
 * 
 * </blockquote>
 * <blockquote>
 * <pre>
 * 
 *  Example of use with the "modulePage" tag:
 *  
 *   &lt;code&gt;  &amp;lt;bbNG:modulePage .../&amp;gt;
 *     &lt;p&gt;
 *       &lt;bbNG:module&gt;
 *         &lt;bbNG:listElement ... /&gt;
 *         &lt;bbNG:listElement ... /&gt;
 *       &lt;/bbNG:module&gt;
 *     &lt;/p&gt;
 *     &lt;p&gt;
 *       &lt;bbNG:module&gt;
 *         &lt;bbNG:step ...&gt;
 *           ...
 *         &lt;/bbNG:step&gt;
 *         &lt;bbNG:step ...&gt;
 *           ...
 *         &lt;/bbNG:step&gt;
 *         &lt;bbNG:step ...&gt;
 *           ...
 *         &lt;/bbNG:step&gt;
 *       &lt;/bbNG:module&gt;
 *     &lt;/p&gt;
 *     &lt;p&gt;
 *       &lt;bbNG:module ...&gt;
 *     ...
 *       &lt;/bbNG:module&gt;
 *     &lt;/p&gt;
 *   &lt;/bbNG:modulePage&gt;&lt;/code&gt;
 * 
 * </pre>
 * 
 * </blockquote>
 * </blockquote>
 * 
 * @taglib.tag bodycontent="JSP"
 */
@Deprecated
public class ModuleTag extends TagSupport
{

  // Public constants

  /**
   * This tag writes its values into the request, under this constant.
   */
  public static final String REQUEST_ATTRIBUTE = "blackboard.servlet.tags.ModuleTag";

  // Private constants
  private static final String ANCHOR_STUB_NAME = "endNav";

  private static final String TAG_NAME = "ModuleTag";

  private static final String MODULE_STYLE = "moduleTitle";

  private static final String START_JSP = "/taglib/module-start.jsp";
  
  private static final String END_JSP = "/taglib/module-end.jsp";

  // Private members

  /** The &lt;module&gt; header title **/
  private String _title;

  /** Content row backgroung color if defined **/
  private String _bgColor = "#EEEEEE";

  /** Border color if defined **/
  private String _borderColor = "#336666";

  /** Border size if defined **/
  private String _borderSize = "1";

  /** Table cell background color for the module title */
  private String _titleBgColor = "#336666";

  /** Module title span color */
  private String _titleColor = "#FFFFFF";

  // Public getters and setters

  /**
   * The localized title to display for the module.
   * 
   * @taglib.attribute required="true" rtexprvalue="true"
   */
  public void setTitle(String title)
  {
    _title = title;
  }

  /**
   * Gets the manage module title.
   * 
   * @return String the manage module title
   */
  public String getTitle()
  {
    return _title;
  }

  /**
   * Returns the skip navigation label for this module's title.
   * 
   * @return String skip navigation label
   */
  public String getSkipLabel()
  {
    return BundleManagerFactory.getInstance().getBundle("tags").getString(
        "module.skipnav.label", new String[] { getTitle() });
  }

  /**
   * Returns the label of the skip navigation end anchor.
   * 
   * @return String skip navigation end label
   */
  public String getAnchorLabel()
  {
    return BundleManagerFactory.getInstance().getBundle("tags").getString(
        "module.skipnav.end.label");
  }

  /** Gets the skip navigation anchor name. */
  public String getAnchorName()
  {
    return ANCHOR_STUB_NAME + getTitle().replaceAll(" ", "");
  }

  /**
   * Get the UIStyleclass attribute.
   * 
   * @return String CSS Classname
   */
  public String getUIStyleClassName()
  {
    return MODULE_STYLE;
  }

  /**
   * Sets the table cell background color of the content block if defined
   * 
   * @taglib.attribute required="false" rtexprvalue="true"
   */
  public void setBgColor(String bgColor)
  {
    _bgColor = bgColor;
  }

  /**
   * Gets the table cell background color of the content block if defined
   * 
   * @return String bgColor
   */
  public String getBgColor()
  {
    return _bgColor;
  }

  /**
   * Sets the border color if defined
   * 
   * @taglib.attribute required="false" rtexprvalue="true"
   */
  public void setBorderColor(String borderColor)
  {
    _borderColor = borderColor;
  }

  /**
   * Gets the border color if defined
   * 
   * @return String borderColor
   */
  public String getBorderColor()
  {
    return _borderColor;
  }

  /**
   * Sets the border size if defined
   * 
   * @param borderSize
   * @taglib.attribute required="false" rtexprvalue="true"
   */
  public void setBorderSize(String borderSize)
  {
    _borderSize = borderSize;
  }

  /**
   * Gets the border size if defined
   * 
   * @return String borderSize
   */
  public String getBorderSize()
  {
    return _borderSize;
  }

  /**
   * setter of the module title span color
   * 
   * @param titleColor
   * @taglib.attribute required="false" rtexprvalue="true"
   */
  public void setTitleColor(String titleColor)
  {
    _titleColor = titleColor;
  }

  /**
   * Returns module title span color
   * 
   * @return String titleColor
   */
  public String getTitleColor()
  {
    return _titleColor;
  }

  /**
   * setter of the module title table cell background color
   * 
   * @param titleBgColor
   * @taglib.attribute required="false" rtexprvalue="true"
   */
  public void setTitleBgColor(String titleBgColor)
  {
    _titleBgColor = titleBgColor;
  }

  /**
   * Returns module title table cell background color
   * 
   * @return String titleBgColor
   */
  public String getTitleBgColor()
  {
    return _titleBgColor;
  }

  /**
   * @deprecated does nothing
   * @taglib.attribute required="false" rtexprvalue="true"
   */
  @Deprecated
  public void setLayoutUIStyle(String uiStyle)
  {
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

      // Write the module start markup.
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

  /**
   * doEndTag
   */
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
