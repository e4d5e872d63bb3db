package blackboard.servlet.renderer;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;

/**
 * <p>
 * Implementors should handle any JSPExceptions before propagating this
 * Exception.
 * </p>
 */
public interface PageContextRenderer
{
  /**
   * Implementations should deal with any JspException themselves before letting an exception
   * escape.
   */
  void render(PageContext context) throws JspException, IOException;
}
