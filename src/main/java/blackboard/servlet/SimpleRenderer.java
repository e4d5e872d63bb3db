package blackboard.servlet;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;

public interface SimpleRenderer {
    public void render(final PageContext pageContext) throws JspException, IOException;
}
