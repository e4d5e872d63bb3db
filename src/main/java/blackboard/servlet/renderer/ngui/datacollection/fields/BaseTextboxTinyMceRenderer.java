/*
 * Hands the rendering of a rich text box to the TinyMCE web application. initialRender copies the
 * textbox parameters, the help text, and the display-only and legacy flags into request
 * attributes. getRenderDispatcher then returns a dispatcher to the displayTinyMce path in that
 * application's servlet context, so the request carrying those attributes reaches it.
 */
package blackboard.servlet.renderer.ngui.datacollection.fields;

import blackboard.platform.tinymce.TinyMceServiceFactory;
import blackboard.servlet.renderer.BaseMenuRenderer;
import blackboard.servlet.tags.TextboxParameters;
import blackboard.servlet.util.TextboxTinyMceUtil;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class BaseTextboxTinyMceRenderer extends BaseMenuRenderer
{
  private final TextboxParameters _textboxTag;
  private boolean _isDisplayOnly = false;
  private boolean _isLegacy = false;
  /**
   * The "" default is replaced by the constructor argument, which can be null.
   */
  private String _helpText = "";

  /**
   * Constructor
   */
  public BaseTextboxTinyMceRenderer(TextboxParameters textboxTag,
                                    HttpServletRequest request, HttpServletResponse response, ServletContext context,
                                    String helpText, boolean isDisplayOnly, boolean isLegacy)
  {
    super(request, response, context);
    _textboxTag = textboxTag;
    _helpText = helpText;
    _isDisplayOnly = isDisplayOnly;
    _isLegacy = isLegacy;
  }

  @Override
  public void initialRender(HttpServletRequest request, HttpServletResponse response, ServletContext context)
  {
    // All four attributes must be set before the dispatch; the two flags are stored as boxed
    // Boolean values.
    request.setAttribute(TextboxTinyMceUtil.TextboxTinyMceProperty.textboxParam.getValue(), _textboxTag);
    request.setAttribute(TextboxTinyMceUtil.TextboxTinyMceProperty.helpText.getValue(), _helpText);
    request.setAttribute(TextboxTinyMceUtil.TextboxTinyMceProperty.isDisplayOnly.getValue(), _isDisplayOnly);
    request.setAttribute(TextboxTinyMceUtil.TextboxTinyMceProperty.isLegacy.getValue(), _isLegacy);
  }

  @Override
  public RequestDispatcher getRenderDispatcher(ServletContext context)
  {
    String baseUrl = TinyMceServiceFactory.getInstance().getBaseUrl();
    // Removes a single trailing slash, so "/webapps/tinymce/" becomes "/webapps/tinymce", while a
    // base URL ending in two slashes keeps one of them.
    if (baseUrl.endsWith("/"))
    {
        baseUrl = baseUrl.substring(0, baseUrl.length() - 1);
    }
    return context.getContext(baseUrl).getRequestDispatcher("/execute/tinymce/displayTinyMce");
  }
}
