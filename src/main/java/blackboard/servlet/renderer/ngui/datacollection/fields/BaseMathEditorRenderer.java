/*
 * Hands the rendering of a math editor to the TinyMCE web application. initialRender stores the
 * tag object as a request attribute, and getRenderDispatcher returns a dispatcher for the
 * renderEditor action inside that application's servlet context, so the dispatched request carries
 * the tag.
 */
package blackboard.servlet.renderer.ngui.datacollection.fields;

import blackboard.platform.tinymce.TinyMceServiceFactory;
import blackboard.servlet.renderer.BaseMenuRenderer;
import blackboard.servlet.tags.ngui.datacollection.fields.MathEditorTag;
import blackboard.servlet.util.TextboxTinyMceUtil;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class BaseMathEditorRenderer extends BaseMenuRenderer 
{
  private final MathEditorTag _mathEditorTag;
  
  /**
   * Constructor
   */
  public BaseMathEditorRenderer(MathEditorTag mathEditorTag, HttpServletRequest request, HttpServletResponse response, ServletContext context)
  {
    super(request, response, context);
    _mathEditorTag = mathEditorTag;
  }
  
  @Override
  public void initialRender(HttpServletRequest request, HttpServletResponse response, ServletContext context)
  {
    // Must run before the dispatch so that the target request holds the tag under this attribute
    // name.
    request.setAttribute(TextboxTinyMceUtil.MathEditorProperty.mathEditorParam.getValue(), _mathEditorTag);
  }
  
  @Override
  public RequestDispatcher getRenderDispatcher(ServletContext context)
  {
    String baseUrl = TinyMceServiceFactory.getInstance().getBaseUrl();
    // Drops one trailing slash before the path is used to look up the context, so
    // "/webapps/tinymce/" becomes "/webapps/tinymce".
    if (baseUrl.endsWith("/"))
    {
        baseUrl = baseUrl.substring(0, baseUrl.length() - 1);
    }
    return context.getContext(baseUrl).getRequestDispatcher("/execute/matheditor/mathEditor?action=renderEditor");
  }
}
