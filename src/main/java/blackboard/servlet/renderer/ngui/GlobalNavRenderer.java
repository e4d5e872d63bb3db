/*
 * Builds a menu renderer whose request dispatcher points at the global navigation action of the
 * portal web application. Every constructor path rejects a null page context, request, response or
 * servlet context up front with a NullPointerException.
 */
package blackboard.servlet.renderer.ngui;

import blackboard.servlet.renderer.BaseMenuRenderer;

import com.google.common.base.Preconditions;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.PageContext;

public class GlobalNavRenderer
  extends BaseMenuRenderer
{
  public GlobalNavRenderer(PageContext pageContext)
  {
    // The page context is checked inside the argument list, so a null one fails before getRequest
    // is called. The casts assume an HTTP request and response.
    this((HttpServletRequest)Preconditions.checkNotNull(pageContext).getRequest(), (HttpServletResponse)pageContext.getResponse(), pageContext.getServletContext());
  }
  
  public GlobalNavRenderer(HttpServletRequest request, HttpServletResponse response, ServletContext context)
  {
    // Each argument is checked before the superclass receives it, so a null fails here.
    super((HttpServletRequest)Preconditions.checkNotNull(request), (HttpServletResponse)Preconditions.checkNotNull(response), (ServletContext)Preconditions.checkNotNull(context));
  }
  
  public RequestDispatcher getRenderDispatcher(ServletContext context)
  {
    Preconditions.checkNotNull(context);
    // This is a cross-context lookup: /execute/globalNav is resolved inside the /webapps/portal
    // context, not the caller's own context.
    return context.getContext("/webapps/portal").getRequestDispatcher("/execute/globalNav");
  }
}
