package blackboard.servlet.renderer.ngui;

import blackboard.servlet.renderer.BaseMenuRenderer;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Application Navigation Menu Renderer specifically for Content System item
 * The context path for dispatch URL is hardcoded
 *
 */
public class ContentSystemMenuRenderer extends BaseMenuRenderer
{

  /**
   * Constructor
   *
   * @param request
   * @param response
   * @param context
   */
  public ContentSystemMenuRenderer(HttpServletRequest request, HttpServletResponse response, ServletContext context)
  {
    super(request, response, context);
  }

  @Override
  public RequestDispatcher getRenderDispatcher(ServletContext context)
  {
    // Dispatches through the cmsmain web app context, not the caller's context, so that app must
    // be deployed at this fixed path.
    return context.getContext("/webapps/cmsmain").getRequestDispatcher("/webui/?action=nav&subaction=printleftframe");
  }
}
