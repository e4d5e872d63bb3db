/*
 * Renders the imageLink template with an image source, link target, name and alt text, all passed
 * through unchanged.
 */
package blackboard.servlet.renderer.ngui;

import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;

import java.io.Writer;

/**
 * Renders an image or any links passed in to this Renderer
 */
public class ImageLinkRenderer extends BaseRenderer
{
  /**
   * The empty-string initializers are always overwritten by the constructor, so a null argument
   * gives null, not an empty string.
   */
  private String _src="";
  private final String _link;
  private String _name="";
  private String _alt="";

  public ImageLinkRenderer(String src, String link, String name, String alt)
  {
    _src = src;
    _link = link;
    _name = name;
    _alt = alt;
  }

   public void render(Writer w)
  {
    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("page/" + "imageLink.vm");
   template.setParameter("src", _src);
   template.setParameter("link", _link);
   template.setParameter("name", _name);
   template.setParameter("alt", _alt);
   template.evaluate(w);
  }
}
