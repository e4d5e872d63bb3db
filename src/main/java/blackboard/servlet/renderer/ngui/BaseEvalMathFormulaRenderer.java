package blackboard.servlet.renderer.ngui;

import blackboard.servlet.renderer.BaseMenuRenderer;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Renders the markup that evaluates the math formulas of a page, by including the tag library's
 * taglib/evalMathFormula.jsp of the standard interface.
 */
public class BaseEvalMathFormulaRenderer extends BaseMenuRenderer
{
  /**
   * @param request the request
   * @param response the response
   * @param context the servlet context of the page
   */
  public BaseEvalMathFormulaRenderer(HttpServletRequest request, HttpServletResponse response, ServletContext context)
  {
    super(request, response, context);
  }

  /** @return the dispatcher of the tag library's evalMathFormula.jsp */
  @Override
  public RequestDispatcher getRenderDispatcher(ServletContext context)
  {
    return context.getContext("/webapps/taglibs").getRequestDispatcher("/interfaces/standard/taglib/evalMathFormula.jsp");
  }
}
