/*
 * Renders a plain form through page/form.vm from three prebuilt strings: the form's attribute
 * text, its body HTML and the nonce attribute text. The constructor replaces each null with an
 * empty string, so the template always receives all three parameters and never a null.
 */
package blackboard.servlet.renderer.ngui;

import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;

import java.io.Writer;

/**
 * Renders a plain form.
 * 
 */
public class FormRenderer extends BaseRenderer
{

  private String _formAttributesString;
  private String _formBodyContentHtml;
  private String _xsrfNonceAttributeString;

  public FormRenderer(String formAttributesString, String formBodyContentHtml,
                      String xsrfNonceAttributeString)
  {
    _formAttributesString = formAttributesString;
    if (_formAttributesString == null)
    {
      _formAttributesString = "";
    }

    _formBodyContentHtml = formBodyContentHtml;
    if (_formBodyContentHtml == null)
    {
      _formBodyContentHtml = "";
    }

    _xsrfNonceAttributeString = xsrfNonceAttributeString;
    if (_xsrfNonceAttributeString  == null)
    {
      _xsrfNonceAttributeString = "";
    }
  }

  @Override
  public void render(Writer w)
  {
    // The strings go to the template unchanged; this class neither builds nor escapes any of them.
    RendererTemplate template =  RendererTemplateFactory.getInstance().loadTemplate("page/form.vm");
    template.setParameter("formBodyContentHtml", _formBodyContentHtml);
    template.setParameter("formAttributesString", _formAttributesString);
    template.setParameter("xsrfNonceAttributeString", _xsrfNonceAttributeString);

    template.evaluate(w);
  }
}
