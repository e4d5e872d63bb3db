/*
 * Menu renderer that only picks the source of its output, forwarding to
 * /execute/displayMenuInclude in the /webapps/caliper context; all rendering and caching logic
 * comes from BaseMenuRenderer.
 */
package blackboard.servlet.renderer.ngui;

import blackboard.servlet.renderer.BaseMenuRenderer;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class OutcomesSystemMenuRenderer extends BaseMenuRenderer
{

  public OutcomesSystemMenuRenderer(HttpServletRequest request, HttpServletResponse response, ServletContext context)
  {
    super(request, response, context);
  }

  /**
   * @see blackboard.servlet.renderer.BaseMenuRenderer#getRenderDispatcher(javax.servlet.ServletContext)
   */
  @Override
  public RequestDispatcher getRenderDispatcher(ServletContext context)
  {
    // ServletContext.getContext returns null when that context isn't found or cross-context access
    // is denied.
    return context.getContext("/webapps/caliper").getRequestDispatcher("/execute/displayMenuInclude");
  }

}
