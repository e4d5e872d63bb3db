/*
 * Configures a menu renderer that draws the global navigation menu from the portal web app's
 * global_nav_menu.jsp. It takes its request, response and servlet context either directly or from
 * a JSP page context.
 */
package blackboard.servlet.renderer.ngui;

import blackboard.servlet.renderer.BaseMenuRenderer;

import com.google.common.base.Preconditions;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.PageContext;

public class GlobalNavMenuRenderer extends BaseMenuRenderer
{
  public GlobalNavMenuRenderer(PageContext pageContext)
  {
    // A null page context fails at once with NullPointerException, and its request and response
    // are cast to the HTTP types.
    this((HttpServletRequest) Preconditions.checkNotNull(pageContext).getRequest(), (HttpServletResponse) pageContext
        .getResponse(), pageContext.getServletContext());
  }

  public GlobalNavMenuRenderer(HttpServletRequest request, HttpServletResponse response, ServletContext context)
  {
    super(Preconditions.checkNotNull(request), Preconditions.checkNotNull(response), Preconditions
        .checkNotNull(context));
  }

  @Override
  public RequestDispatcher getRenderDispatcher(ServletContext context)
  {
    Preconditions.checkNotNull(context);
    return context.getContext("/webapps/portal").getRequestDispatcher("/global_nav_menu.jsp");
  }
}
