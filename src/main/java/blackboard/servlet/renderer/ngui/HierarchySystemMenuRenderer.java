/*
 * Builds a menu renderer whose dispatcher targets the institutional hierarchy sidebar action.
 * Unlike the global navigation renderer, it passes its arguments through unchecked.
 */
package blackboard.servlet.renderer.ngui;

import blackboard.servlet.renderer.BaseMenuRenderer;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class HierarchySystemMenuRenderer
  extends BaseMenuRenderer
{
  public HierarchySystemMenuRenderer(HttpServletRequest request, HttpServletResponse response, ServletContext context)
  {
    super(request, response, context);
  }
  
  public RequestDispatcher getRenderDispatcher(ServletContext context)
  {
    // The path is resolved inside the /webapps/blackboard context rather than the current one.
    return context.getContext("/webapps/blackboard")
      .getRequestDispatcher("/execute/institutionalHierarchy/displaySidebarAction");
  }
}
