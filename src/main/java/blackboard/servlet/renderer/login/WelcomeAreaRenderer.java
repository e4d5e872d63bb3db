package blackboard.servlet.renderer.login;

import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;

import java.io.Writer;

/**
 * The welcome area of the login page: the welcome text and the product image.
 */
public class WelcomeAreaRenderer
  extends BaseRenderer
{
  private final String _welcomeText;
  private final String _welcomeImgSrc;
  private final String _welcomeImgAlt;

  /**
   * @param welcomeText the welcome text
   * @param welcomeImgSrc the product image
   * @param welcomeImgAlt the image's text alternative
   */
  public WelcomeAreaRenderer(String welcomeText,
      String welcomeImgSrc,
      String welcomeImgAlt)
  {
    _welcomeText = welcomeText;
    _welcomeImgSrc = welcomeImgSrc;
    _welcomeImgAlt = welcomeImgAlt;
  }

  /**
   * Writes the template login/welcomeArea.vm with the values given.
   *
   * @param w where to write
   */
  @Override
  public void render(Writer w)
  {
    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("login/welcomeArea.vm");
    template.setParameter("welcomeText", _welcomeText);
    template.setParameter("welcomeImgSrc", _welcomeImgSrc);
    template.setParameter("welcomeImgAlt", _welcomeImgAlt);
    template.evaluate(w);
  }
}
