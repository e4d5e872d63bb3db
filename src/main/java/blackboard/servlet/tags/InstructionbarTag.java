package blackboard.servlet.tags;

import java.io.IOException;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * Tag that wraps a block of HTML with the standard Instruction bar. Any content in the
 * body will be printed inside the Instructionbar.
 *
 */
public class InstructionbarTag extends BodyTagSupport {
  /**
   * Used only to name this tag in the JspTagException message when writing to the page fails.
   */
  private static final String TAG_NAME = "InstructionbarTag";
  public InstructionbarTag() { }

  /**
   * Buffering the body lets doEndTag look at the whole content before anything is printed.
   */
  public int doStartTag() {
    return EVAL_BODY_BUFFERED;
  }
// END doStartTag

  public int doEndTag() throws JspTagException {    
    try {
      JspWriter out = pageContext.getOut();
      BodyContent bc = getBodyContent();
      String content = "";
      // A body that is missing or only whitespace prints as an empty bar; otherwise the untrimmed
      // body is kept.
      if (bc != null && !bc.getString().trim().equals("")){
          content = bc.getString();
      }
      // Start markup, body and end markup are printed in that order, so the content always sits
      // inside the span.
      out.print(getStartHtml());
      out.print(content);
      out.print(getEndHtml());
    } catch (IOException e) {
      throw new JspTagException("IOException in " + TAG_NAME + ": " + e);
    }

    return EVAL_PAGE;
  }
// END doEndTag

  /**
   * This method returns the HTML that is printed at the beginning of the
   * tag.
   * @return
   */
  public StringBuilder getStartHtml(){
    // A new builder on every call, so a caller may append to the result without changing later
    // output.
    StringBuilder html = new StringBuilder("");
    html.append("<p><span class=\"pageinstructions\">");
    return html;
  }
// END getStartHtml

  /**
   * This method returns the HTML that is printed at the end of the
   * tag.
   * @return
   */
  public StringBuilder getEndHtml(){
    StringBuilder html = new StringBuilder("");
    html.append("</span></p>");
    return html;
  }

}
// END InstructionbarTag
