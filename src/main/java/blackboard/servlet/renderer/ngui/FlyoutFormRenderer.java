package blackboard.servlet.renderer.ngui;

import blackboard.platform.security.NonceUtil;
import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;
import blackboard.servlet.tags.ngui.FlyoutFormTag;
import blackboard.util.StringUtil;

import java.io.Writer;

/**
 * Renders a form. Includes support for inline, lightbox or box style forms,
 * headers, form IDs and names and custom action URL or actions. Also
 * supports adding a nonce value.
 *
 */
public class FlyoutFormRenderer
  extends BaseRenderer
{

  private String _formId;
  private String _formHeader;
  private String _formAction;
  private String _formMethod;
  private String _formBodyContentHtml;
  private String _formName;
  private String _legend;
  private String _nonceValue;
  private final boolean _showSubmitCancel;
  private final boolean _showOrderedList;
  private FlyoutFormTag.Type _type = FlyoutFormTag.Type.box;

  /**
   *
   * @param formId the id of the form
   * @param formHeader the header of the flyout form
   * @param formAction the action URI of the form
   * @param formBodyContentHtml the html content of the form body
   * @param legend the legend of the flyout form, empty string indicates no legend tag will be rendered
   * @param formMethod the method of the form, such as "POST"
   * @param showSubmitCancel whether to show submit and cancel buttons
   * @param type the style of the form
   * @param name of the form
   * @param nonceValue the nonce value rendered under the name NonceUtil.AJAX_NONCE_KEY
   */
  public FlyoutFormRenderer(String formId, String formHeader,
                            String formAction, String formBodyContentHtml,
                            String legend, String formMethod,
                            boolean showSubmitCancel, FlyoutFormTag.Type type,
                            String name, String nonceValue)
  {
    // Every text field except the nonce is coerced from null to empty, so the template never sees
    // null for them.
    _formId = formId;
    if(_formId == null)
    {
      _formId = "";
    }

    _formHeader = formHeader;
    if(_formHeader  == null)
    {
      _formHeader = "";
    }

    _formAction = formAction;
    if(_formAction == null)
    {
      _formAction = "";
    }

    _formMethod = formMethod;
    if(_formMethod == null)
    {
      _formMethod = "";
    }

    _formBodyContentHtml = formBodyContentHtml;
    if(_formBodyContentHtml == null)
    {
      _formBodyContentHtml = "";
    }

    _legend = legend;
    if(_legend == null)
    {
      _legend = "";
    }

    _formName = name;
    if(_formName == null)
    {
      _formName = "";
    }

    // The nonce is kept as given and may reach the template as null.
    _nonceValue = nonceValue;

    _showSubmitCancel = showSubmitCancel;

    // A null type makes the switch in render throw a NullPointerException.
    _type = type;

    // use an ordered list when the body contains list items
    _showOrderedList = ((StringUtil.notEmpty(_formBodyContentHtml)) &&
                        (StringUtil.indexOfIgnoreCase(_formBodyContentHtml, "</li>") == -1 ? false : true));
  }

  @Override
  public void render(Writer w)
  {
    RendererTemplate template;
    // Inline and lightbox each have their own template; every other type uses the box template.
    switch(_type)
    {
        case inline:
          template = RendererTemplateFactory.getInstance().loadTemplate("page/inlineFlyoutForm.vm");
          break;
        case lightbox:
          template = RendererTemplateFactory.getInstance().loadTemplate("page/lightboxForm.vm");
          break;
        default:
          template = RendererTemplateFactory.getInstance().loadTemplate("page/flyoutform.vm");
          break;
    }
      template.setParameter("formHeader", _formHeader);
      template.setParameter("formId", _formId);
      template.setParameter("formAction", _formAction);
      template.setParameter("formMethod", _formMethod);
      template.setParameter("formBodyContentHtml", _formBodyContentHtml);
      template.setParameter("formName", _formName);
      // The nonce is always posted under NonceUtil.AJAX_NONCE_KEY, whatever the form.
      template.setParameter("nonceName", NonceUtil.AJAX_NONCE_KEY);
      template.setParameter("nonceValue", _nonceValue);
      template.setParameter("legend", _legend);
      template.setParameter("showSubmitCancel", _showSubmitCancel);
      template.setParameter("showOrderedList", _showOrderedList);

    template.evaluate(w);
  }

}
