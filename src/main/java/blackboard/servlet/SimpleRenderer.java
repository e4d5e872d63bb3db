/*
 * Contract for anything that writes its output straight to a JSP writer.
 */
package blackboard.servlet;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

public interface SimpleRenderer {
    public void render(final JspWriter out) throws JspException, IOException;
}
