package blackboard.servlet.tags;

import blackboard.platform.log.LogServiceFactory;
import blackboard.util.CdnUtil;

import java.io.IOException;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Adds an empty item to a toolbar.
 *
 * <P><B>Examples</B></P>
 * <P>The code below adds an empty item to a toolbar.</P>
 *
 * <PRE><CODE>&lt;bbNG:toolbar>
 *  ...
 *  &lt;bbNG:toolbarEmpty /></bbNG:toolbar></CODE></PRE>
 *
 * @see blackboard.servlet.tags.ToolbarTag
 **/
public class ToolbarEmptyTag extends TagSupport
{
  /**
   * Tag name kept as a constant with the class; nothing in this file reads it.
   */
  public static final String TAG_NAME = "ToolbarEmptyTag";

  /**
   * Renders the beginning table cell TD element and the beginning SPAN element
   * of this toolbar item.
   *
   * @return <CODE>TagSupport.EVAL_BODY_INCLUDE</CODE>
   * @exception JspTagException  if the tag is not inside a toolbar or any
   *  error occurs rendering the HTML.
   **/
  public int doStartTag()
      throws JspTagException
  {
    // The empty item adds a table cell, so it must find the toolbar that counts cells.
    ToolbarTag toolbar = (ToolbarTag) findAncestorWithClass(this,
     ToolbarTag.class);

    if (null == toolbar) {
      LogServiceFactory.getInstance()
       .logError("A toolbar tag must be enclosed within a toolbar.");
      throw new JspTagException("A toolbar tag must be enclosed within a " +
       "toolbar.");
    }

    // Counted once in doStartTag only; doEndTag closes the same cell and must not count it again.
    toolbar.incrementElementCount();

    try {
      JspWriter out = pageContext.getOut();

      // The cell is opened here and closed in doEndTag, with the tag body written between them
      // inside the span.
      out.println("<td nowrap=\"true\">");

      out.println("<img src=\""
       + CdnUtil.getCdnURL("/images/spacer.gif")
       + "\" border=\"0\" alt=\"\" width=\"1\" height=\"1\" "
       + "class=\"toolbarElementImage\"/>");

      out.println("<span class=\"toolbarElement\">");
    }
    catch (IOException ioe) {
      LogServiceFactory.getInstance()
       .logError("IOException in ToolbarEmptyTag: " + ioe);
      throw new JspTagException("IOException in ToolbarEmptyTag: " + ioe);
    }

    // The body is written directly inside the open span, with no buffering.
    return EVAL_BODY_INCLUDE;
  }

  /**
   * Renders the closing SPAN element and the ending table cell TD element.
   *
   * @return <CODE>TagSupport.EVAL_PAGE</CODE>
   * @exception JspTagException  if the tag is not inside a toolbar or any
   *  error occurs rendering the HTML.
   **/
  public int doEndTag()
      throws JspTagException
  {
    // Looked up again because doEndTag may run on a fresh check; without a toolbar the closing
    // markup would not match any opened cell.
    ToolbarTag toolbar = (ToolbarTag) findAncestorWithClass(this,
     ToolbarTag.class);

    if (null == toolbar) {
      LogServiceFactory.getInstance()
       .logError("A toolbar tag must be enclosed within a toolbar.");
      throw new JspTagException("A toolbar tag must be enclosed within a " +
       "toolbar.");
    }

    try {
      JspWriter out = pageContext.getOut();

      // Closes elements in the reverse order doStartTag opened them: span, then a trailing spacer,
      // then the cell.
      out.println("</span>");
      out.println("<img src=\"" + CdnUtil.getCdnURL("/images/spacer.gif")
       + "\" border=\"0\" alt=\"\" width=\"1\" height=\"1\" " +
       "class=\"toolbarElementImage\"/>");
      out.println("</td>");
    }
    catch (IOException ioe) {
      LogServiceFactory.getInstance()
       .logError("IOException in ToolbarEmptyTag: " + ioe);
      throw new JspTagException("IOException in ToolbarEmptyTag: " + ioe);
    }

    return EVAL_PAGE;
  }
}
