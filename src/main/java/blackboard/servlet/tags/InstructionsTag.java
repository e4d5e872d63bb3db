package blackboard.servlet.tags;

import blackboard.servlet.renderer.ngui.datacollection.DataElementRenderer;

import java.io.IOException;
import java.io.Writer;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * This tag is used to wrap a block of instructions on a Blackboard page. The 
 * content that is passed into the body of this tag will be rendered within a div 
 * with a standard class name.
 *
 */
public class InstructionsTag extends BodyTagSupport{

  private static final long serialVersionUID = -8183390266366311326L;
  private static final String TAG_NAME = "InstructionsTag";
  private transient DataElementRenderer _dataElementRenderer;

  /**
   * Creates a fresh renderer for each use of the tag; doEndTag relies on it being set here.
   */
  public int doStartTag() throws JspTagException {
    Writer out = pageContext.getOut();
    // Set up the DataElement base renderer to write out the legacy outline
    _dataElementRenderer = new DataElementRenderer(null, null, false, false, null, null, false);

    try {
      _dataElementRenderer.renderLegacyStart(out);
      out.write("<p class=\"stepHelp\" tabindex=\"0\">");
    } catch (java.io.IOException e) {
      throw new JspTagException("IOException in " + TAG_NAME + ": " + e);
    }
    // The body goes straight to the page between the opening paragraph and the closing markup
    // written in doEndTag.
    return EVAL_BODY_INCLUDE;
  }

  public int doEndTag() throws JspTagException {
    try {
      Writer out = pageContext.getOut();
      // Closes the paragraph before the renderer's end markup, mirroring the order used in
      // doStartTag.
      out.write("</p>");
      _dataElementRenderer.renderLegacyEnd(out);
    } catch (IOException e) {
      throw new JspTagException("IOException in " + TAG_NAME + ": " + e);
    }

    // Runs only when both writes succeed; if an IOException is thrown, the renderer is left set
    // until the next doStartTag replaces it.
    reset();
    return EVAL_PAGE;
  }

  /**
   * Called at the end of the tag to reset the DataElementRenderer and set
   * it to null. This prevents old values from propagating from one tag
   * to the next if the object is pooled.
   */
  private void reset() {
    _dataElementRenderer = null;
  }
// END reset
}
