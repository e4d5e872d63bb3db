/*
 * Produces the content system palette navigation by including palettenav.jsp from the
 * /webapps/blackboard web app into a buffering response wrapper, then copying the captured text to
 * the writer.
 */
package blackboard.servlet.renderer.ngui;

import blackboard.platform.servlet.processing.BbServletResponseWrapper;
import blackboard.servlet.renderer.BaseRenderer;

import java.io.Writer;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FileManagerPageRenderer
  extends BaseRenderer
{
  private final HttpServletRequest _request;
  private final HttpServletResponse _response;
  private final ServletContext _servletContext;

  public FileManagerPageRenderer(HttpServletRequest request, HttpServletResponse response, ServletContext context)
  {
    _request = request;
    _response = response;
    _servletContext = context;
  }

  @Override
  public void render(Writer w)
  {
    RequestDispatcher rd = _servletContext.getContext("/webapps/blackboard").getRequestDispatcher("/webapis/contentsystem/palettenav.jsp");

    // The wrapper collects the included page's output so it can be written to w instead of
    // directly to the response.
    BbServletResponseWrapper wrapper = new BbServletResponseWrapper(_response);

    try
    {
      rd.include(_request, wrapper);
      String s = wrapper.getContents();
      w.write(s);
    }
    catch(Exception e)
    {
      // Any include or write failure is rethrown unchecked, because render here declares no
      // checked exceptions.
      throw new RuntimeException(e);
    }
  }
}
