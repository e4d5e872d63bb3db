package blackboard.servlet.tags;

import blackboard.platform.log.LogServiceFactory;
import blackboard.util.CdnUtil;

import java.io.IOException;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * Renders a toolbar, which is a TABLE element with several rows
 * holding the items in the body of this tag.
 *
 * <P>The code below creates a simple toolbar with two items.</P>
 *
 * <PRE><CODE>&lt;bbNG:toolbar>
 *  &lt;bbNG:toolbarButton icon=&quot;/images/dark/ultra/icon_blog_1.gif&quot; label=&quot;Blog&quot;<BR>
 *   iconAlternative=&quot;Blog&quot; href=&quot;index.jsp?selectedItem=BLOG&quot;
 *   selected=&quot;selectedItem.equals(&quot;BLOG&quot;)&quot; /><BR>
 *  &lt;bbNG:toolbarButton icon=&quot;/images/dark/ultra/icon_wiki_1.gif&quot; label=&quot;Wiki&quot;<BR>
 *   iconAlternative=&quot;Wiki&quot; href=&quot;index.jsp?selectedItem=WIKI&quot;
 *   selected=&quot;selectedItem.equals(&quot;WIKI&quot;)&quot; /><BR>
 * &lt;/bbNG:toolbar></CODE></PRE>
 *
 * @see blackboard.servlet.tags.ToolbarDividerTag blackboard.servlet.tags.ToolbarDividerTag
 * @see blackboard.servlet.tags.ToolbarEmptyTag blackboard.servlet.tags.ToolbarEmptyTag
 * @see blackboard.servlet.tags.ToolbarFormTag blackboard.servlet.tags.ToolbarFormTag
 * @see blackboard.servlet.tags.ToolbarSelectTag blackboard.servlet.tags.ToolbarSelectTag
 * @see blackboard.servlet.tags.ToolbarTextTag blackboard.servlet.tags.ToolbarTextTag
 **/
public class ToolbarTag extends BodyTagSupport
{
  /**
   * Tag name kept as a constant with the class; nothing in this file reads it.
   */
  public static final String TAG_NAME = "ToolbarTag";

  /**
   * Colors are hex strings without "#"; the defaults are returned whenever the field is null.
   */
  private static final String BORDER_COLOR = "cccccc";

  private static final String TOOLBAR_COLOR = "f0f0f0";

  private static final String HEIGHT = "32";

  private static final String WIDTH = "100%";

  private String _borderColor = BORDER_COLOR;

  private String _toolbarColor = TOOLBAR_COLOR;

  private String _height = HEIGHT;

  private String _width = WIDTH;

  /**
   * Starts at 1 to count the trailing 100%-width filler cell that doEndTag always adds. For
   * example, a divider plus a non-empty form gives 3, so the border rows span both item cells and
   * the filler.
   */
  private int _elementCount = 1;

  private String _styleClass = "";

  /**
   * Returns the CSS class name for the toolbar row.
   * @return A CSS class name for the toolbar row.
   **/
  public String getStyleClass()
  {
    return _styleClass;
  }

  /**
   * Sets the CSS class name for the toolbar row. This value should be a name
   * or list of names (separated by spaces) that match classes that are defined
   * in a style sheet appropriate for the rendered page. The default is an
   * empty String.
   * @param styleClass A CSS class name (or list of names) that should be used
   *  for the toolbar row.
   **/
  public void setStyleClass(String styleClass)
  {
    // A null value is stored as given, and getStyleClass() does not replace it with a default.
    _styleClass = styleClass;
  }

  /**
   * Color of the border around this toolbar (default = <code>cccccc</code>).
   *
   * @return String containing the color of the border for this toolbar.
   **/
  public String getBorderColor()
  { return ((null == _borderColor) ? BORDER_COLOR : _borderColor); }

  /**
   * Set the color of the border around this toolbar (default =
   * <code>cccccc</code>).
   *
   * @param borderColor String containing the color of the border for this
   *   toolbar.
   **/
  public void setBorderColor(String borderColor)
  { _borderColor = borderColor; }


  /**
   * Color of the toolbar itself (default = <code>f0f0f0</code>).
   *
   * @return String containing the color of this toolbar.
   **/
  public String getToolbarColor()
  {  return ((null == _toolbarColor) ? TOOLBAR_COLOR : _toolbarColor); }

  /**
   * Set the color of the toolbar itself (default = <code>f0f0f0</code>).
   *
   * @param toolbarColor String containing the color of this toolbar.
   **/
  public void setToolbarColor(String toolbarColor)
  { _toolbarColor = toolbarColor; }


  /**
   * Height of the toolbar in pixels (default = <code>32</code>).
   *
   * @return String containing the height of this toolbar in pixels.
   **/
  public String getHeight() { return ((null == _height) ? HEIGHT : _height); }

  /**
   * Set the height of the toolbar in pixels (default = <code>32</code>).
   *
   * @param height String containing the height of this toolbar in pixels.
   **/
  public void setHeight(String height) { _height = height; }


  /**
   * Width of the toolbar (default = <code>100%</code>).  Can be in absolute
   * pixels or a percentage of the parent window.
   *
   * @return String containing the width of this toolbar.
   **/
  public String getWidth() { return ((null == _width) ? WIDTH : _width); }

  /**
   * Set the width of the toolbar (default = <code>100%</code>). Can be in
   * absolute pixels or a percentage of the parent window.
   *
   * @param width String containing the width of this toolbar.
   **/
  public void setWidth(String width) { _width = width; }

  /**
   * Returns the number of tags within this toolbar that lead to table cell
   * elements.  It is used as the column span of the top and bottom border
   * rows.
   *
   * @return Final count of elements that lead to table cell elements.
   **/
  public int getElementCount() { return _elementCount; }

  /**
   * Used by doStartTag to reset the count; child tags call incrementElementCount instead.
   */
  public void setElementCount(int elementCount)
  { _elementCount = elementCount; }

  /**
   * Increments the number of tags within this toolbar that lead to table cell
   * elements.  This is called by the toolbar tags that add a table cell,
   * such as:
   *
   * <UL>
   *  <LI>{@link blackboard.servlet.tags.ToolbarDividerTag &lt;bbNG:toolbarDivider>}</LI>
   *  <LI>{@link blackboard.servlet.tags.ToolbarEmptyTag &lt;bbNG:toolbarEmpty>}</LI>
   *  <LI>{@link blackboard.servlet.tags.ToolbarFormTag &lt;bbNG:toolbarForm>}</LI>
   * </UL>
   **/
  public void incrementElementCount() { _elementCount++; }


  /**
   * Initializes this Toolbar.
   *
   * @return <CODE>BodyTagSupport.EVAL_BODY_BUFFERED</CODE>
   **/
  public int doStartTag()
  {
    // Resets the count because a tag instance may be reused, and a leftover count would make the
    // border colspan too wide.
    setElementCount(1);
    // Buffering lets the child tags run, and update the count, before any table markup is written,
    // because the colspan in the first row depends on that final count.
    return EVAL_BODY_BUFFERED;
  }

  /**
   * Stores the rendered body of this toolbar in the request so that it can
   * be written out in {@link #doEndTag()}.
   *
   * @return <CODE>TagSupport.SKIP_BODY</CODE>
   **/
  public int doAfterBody()
  {
    // The buffered body holds the item cells written by the child tags.
    String toolbarBody = getBodyContent().getString();
    // A fixed request-scope name; a later toolbar in the same request overwrites it.
    pageContext.setAttribute("TOOLBAR_BODY", toolbarBody,
     PageContext.REQUEST_SCOPE);

    return SKIP_BODY;
  }

  /**
   * Renders the toolbar table around the stored body.
   *
   * @return <CODE>TagSupport.EVAL_PAGE</CODE>
   * @exception JspTagException  if any error occurs rendering the HTML.
   **/
  public int doEndTag()
      throws JspTagException
  {
    // findAttribute checks the page scope first, then the request scope where doAfterBody stored
    // the body.
    String toolbarBody =
     (String) pageContext.findAttribute("TOOLBAR_BODY");
    pageContext.removeAttribute("TOOLBAR_BODY", PageContext.REQUEST_SCOPE);

    // If no body was stored, nothing at all is rendered, not even an empty table.
    if (null != toolbarBody) {
      try {
        StringBuilder html = new StringBuilder();
        JspWriter out = pageContext.getOut();

        html.append("\n\n<!-- Begin Toolbar -->");
        html.append("\n<table class=\"bLight\" cellspacing=\"0\" "
         + "cellpadding=\"0\" border=\"0\" summary=\"toolbar\" "
         + "width=\"" + getWidth() + "\">");
        html.append("\n<tr class=\"bMedium\">");
        // The left and right edge cells span all three rows, so they sit outside the counted
        // colspan.
        html.append("\n<td rowspan=\"3\">" +
         "<img src=\"" + CdnUtil.getCdnURL("/images/spacer.gif") +
         "\" height=\"1\" width=\"1\" /></td>");
        // The top border row must span every item cell plus the filler; a count that is too low or
        // too high misaligns the table.
        html.append("\n<td colspan=\"" + getElementCount()
         + "\" height=\"1\" width=\"1\">" +
         "<img src=\"" + CdnUtil.getCdnURL("/images/spacer.gif") +
         "\" height=\"1\" width=\"1\" /></td>");

        html.append("\n<td rowspan=\"3\">" +
         "<img src=\"" + CdnUtil.getCdnURL("/images/spacer.gif") +
         "\" height=\"1\" width=\"1\" /></td>");
        html.append("\n</tr>");
        // Height and style class go in unescaped; a null style class is written as the text
        // "null".
        html.append("\n<tr height=\"" + getHeight() + "\" class=\"" + getStyleClass() + "\">");
        html.append(toolbarBody);

        // The filler cell takes the remaining width so the items stay to the left; it is the extra
        // cell the initial count of 1 covers.
        html.append("\n<td width=\"100%\"><img src=\"" +
         CdnUtil.getCdnURL("/images/spacer.gif") +
         "\" border=\"0\" alt=\"\" width=\"1\" class=\"toolbarElementImage\"/></td>");

        html.append("\n</tr>");
        html.append("\n<tr class=\"bMedium\">");
        // The bottom border uses the same colspan as the top border so both border rows line up.
        html.append("\n<td colspan=\"" + getElementCount()
         + "\" height=\"1\" width=\"1\">" +
         "<img src=\"" + CdnUtil.getCdnURL("/images/spacer.gif") +
         "\" height=\"1\" width=\"1\" /></td>");
        html.append("\n</tr>");
        html.append("\n</table>");
        // A fixed anchor id after the table, so two toolbars on one page produce duplicate ids.
        html.append("\n<a id=\"endActionBar\" name=\"endActionBar\">" +
         "<img src=\"" + CdnUtil.getCdnURL("/images/spacer.gif") + "\" " +
         "height=\"1\" width=\"1\" alt=\"\" /></a>");
        html.append("\n<!-- End Toolbar -->\n");

        out.print(html);
      }
      catch (IOException ioe) {
        LogServiceFactory.getInstance()
         .logError("IOException in ToolbarTag: " + ioe);
        throw new JspTagException("IOException in ToolbarTag: " + ioe);
      }
    }

    return EVAL_PAGE;
  }
}
