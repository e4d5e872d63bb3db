/*
 * Renders a menu by including a servlet resource chosen by the subclass and copying what that
 * resource wrote into the caller's Writer. The request, response and context are captured at
 * construction and reused on every render call. Subclasses can prepare state in initialRender,
 * which runs before the dispatcher is fetched.
 */
package blackboard.servlet.renderer;

import blackboard.platform.servlet.processing.BbServletResponseWrapper;
import blackboard.servlet.renderer.ngui.AbstractCachingRenderer;

import java.io.IOException;
import java.io.Writer;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class BaseMenuRenderer extends AbstractCachingRenderer {
  private final HttpServletRequest _request;

  private final HttpServletResponse _response;

  private final ServletContext _servletContext;

  public BaseMenuRenderer(HttpServletRequest request, HttpServletResponse response, ServletContext context) {
    _request = request;
    _response = response;
    _servletContext = context;
  }

  /**
   * Hook called at the start of {@link #render(Writer)}; does nothing by default.
   */
  public void initialRender(HttpServletRequest request, HttpServletResponse response, ServletContext context) {
  }

  /**
   * Returns the RequestDispatcher used to render this BaseMenuRenderer for the
   * given ServletContext.
   */
  public abstract RequestDispatcher getRenderDispatcher(ServletContext servletContext);

  @Override
  public void render(Writer w) throws IOException
  {
    initialRender(_request, _response, _servletContext);

    // The include writes into this wrapper rather than the live response, so its buffered contents
    // can be copied to w afterwards.
    BbServletResponseWrapper wrapper = new BbServletResponseWrapper(_response);
    RequestDispatcher rd = getRenderDispatcher(_servletContext);
    try
    {
      rd.include(new CrossContextAttributeRequestWrapper(_request), wrapper);
      w.write(wrapper.getContents());
    }
    catch (Exception e)
    {
      // Checked servlet and I/O failures from the include are rethrown unchecked.
      throw new RuntimeException(e);
    }
  }

}
