package blackboard.servlet.renderer.login;

import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;

import java.io.Writer;

/**
 * The header of the login page: the brand's logo with its style class, title and text.
 */
public class LoginHeaderIconRenderer
  extends BaseRenderer
{
  private final String _loginCssClass;
  private final String _loginLogoSrc;
  private final String _title;
  private final String _headerText;

  /**
   * @param loginCssClass the style classes of the logo
   * @param loginLogoSrc the logo image
   * @param title the title attribute text (with its name), or ""
   * @param headerText the text beside the logo, or ""
   */
  public LoginHeaderIconRenderer(String loginCssClass,
      String loginLogoSrc,
      String title,
      String headerText)
  {
    _loginCssClass = loginCssClass;
    _loginLogoSrc = loginLogoSrc;
    _title = title;
    _headerText = headerText;
  }

  /**
   * Writes the template login/loginHeaderIcon.vm with the values given.
   *
   * @param w where to write
   */
  @Override
  public void render(Writer w)
  {
    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("login/loginHeaderIcon.vm");
    template.setParameter("loginCssClass", _loginCssClass);
    template.setParameter("loginLogoSrc", _loginLogoSrc);
    template.setParameter("title", _title);
    template.setParameter("headerText", _headerText);
    template.evaluate(w);
  }
}
