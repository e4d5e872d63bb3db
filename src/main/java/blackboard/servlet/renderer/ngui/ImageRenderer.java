/*
 * Renders the image template from an image URL and one extra attribute string, both supplied at
 * construction.
 */
package blackboard.servlet.renderer.ngui;

import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;

import java.io.IOException;
import java.io.Writer;

public class ImageRenderer extends BaseRenderer
{
  /**
   * The URL of the image to render
   */
  private String _src;
  /**
   * The dynamic attribute passed to the image template.
   */
  protected String _dynamicAttr = null;

  /**
   * Neither argument is checked; either may be null and is handed to the template as given.
   */
  public ImageRenderer(String src, String dynamicAttr)
  {
    _src = src;
    _dynamicAttr = dynamicAttr;
  }

  public void render(Writer w)
    throws IOException
  {
    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("page/" + "image.vm");

    template.setParameter("src", _src);
    template.setParameter("dynamicAttr", _dynamicAttr);
    template.evaluate(w);
  }
}
