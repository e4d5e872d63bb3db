/*
 * Wraps whatever the tag body produced in next-steps markup: doEndTag reads the buffered body,
 * hands it to NextStepsRenderer and writes the result straight to the page output.
 */
package blackboard.servlet.tags.ngui;

import blackboard.servlet.renderer.ngui.NextStepsRenderer;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * Renders a wrapper for the next steps display.  Internally, it makes use of
 * the {@link NextStepsRenderer}.
 */
public class NextStepsTag extends BodyTagSupport {

    private static final long serialVersionUID = 1L;
    
    public NextStepsTag() {
        super();
    }
    
    @Override
    public int doEndTag() throws JspException {
        BodyContent body = getBodyContent();
        // A tag used with no body has null body content, so an empty string is rendered in its
        // place instead of failing.
        String bodyHtml = (body == null) ? "" : body.getString();
        try {
          NextStepsRenderer renderer = new NextStepsRenderer(bodyHtml);
          renderer.render(pageContext.getOut());
          return EVAL_PAGE;
        } catch (IOException e) {
          throw new JspException(e);
        }
    }
}
