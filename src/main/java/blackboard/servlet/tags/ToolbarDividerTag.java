package blackboard.servlet.tags;

import blackboard.platform.log.LogServiceFactory;
import blackboard.util.CdnUtil;

import java.io.IOException;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Renders a divider in a toolbar.
 *
 * <P><B>Examples</B></P>
 * <P>The example below adds a divider to the toolbar.</P>
 *
 * <PRE><CODE>&lt;bbNG:toolbar>
 *  &lt;bbNG:toolbarDivider /></bbNG:toolbar></CODE></PRE>
 *
 * @see blackboard.servlet.tags.ToolbarTag
 **/
public class ToolbarDividerTag extends TagSupport
{
  /**
   * Tag name kept as a constant with the class; nothing in this file reads it.
   */
  public static final String TAG_NAME = "ToolbarDividerTag";

  /**
   * Default height in pixels, kept as a String because it is written straight into the height
   * attribute.
   */
  private static final String HEIGHT = "24";

  /**
   * Starts at the default; a null set later is also mapped back to the default by getHeight().
   */
  private String _height = HEIGHT;

  /**
   * Height of the divider (default = <code>24</code>).
   *
   * @return String containing the height of this item in pixels.
   **/
  public String getHeight() { return ((null == _height) ? HEIGHT : _height); }

  /**
   * Set the height of the divider (default = <code>24</code>).
   *
   * @param height String containing the height of this item in pixels.
   **/
  public void setHeight(String height) { _height = height; }


  /**
   * Renders the table cell holding the divider image.
   *
   * @return <code>TagSupport.SKIP_BODY</code>
   * @exception JspTagException  if the tag is not inside a toolbar or any
   *  error occurs rendering the HTML.
   **/
  public int doStartTag()
      throws JspTagException
  {
    // The divider writes a table cell into the toolbar row, so it needs the enclosing toolbar to
    // count that cell.
    ToolbarTag toolbar = (ToolbarTag) findAncestorWithClass(this,
     ToolbarTag.class);

    // Outside a toolbar the cell would land in no table row, so rendering stops here instead of
    // writing stray markup.
    if (null == toolbar) {
      LogServiceFactory.getInstance()
       .logError("A toolbar tag must be enclosed within a toolbar.");
      throw new JspTagException("A toolbar tag must be enclosed within a " +
       "toolbar.");
    }

    // Counted before writing so the toolbar's top and bottom border cells span this cell too; the
    // toolbar reads the total only in its own doEndTag, after the whole body has run.
    toolbar.incrementElementCount();

    try {
      JspWriter out = pageContext.getOut();

      out.println("<td nowrap=\"true\">");

      // A 1x1 spacer on each side of the divider image gives a one-pixel margin inside the cell.
      out.println("<img src=\"" + CdnUtil.getCdnURL("/images/spacer.gif")
       + "\" border=\"0\" alt=\"\" width=\"1\" height=\"1\" " +
       "class=\"toolbarElementImage\"/>");

      // The divider image is 2 pixels wide, and its height comes from getHeight(), which is never
      // null.
      out.println("<img src=\""
       + CdnUtil.getCdnURL("/images/ci/misc/gb_divider_cccccc.gif")
       + "\" border=\"0\" alt=\"\" width=\"2\" height=\"" + getHeight()
       + "\" class=\"toolbarElementImage\"/>");

      out.println("<img src=\""+CdnUtil.getCdnURL("/images/spacer.gif")
       + "\" border=\"0\" alt=\"\" width=\"1\" height=\"1\" " +
       "class=\"toolbarElementImage\"/>");

      out.println("</td>");
    }
    catch (IOException ioe) {
      LogServiceFactory.getInstance()
       .logError("IOException in ToolbarDividerTag: " + ioe);
      throw new JspTagException("IOException in ToolbarDividerTag: " + ioe);
    }

    // A divider has no body, so anything placed inside the tag is ignored.
    return SKIP_BODY;
  }
}
