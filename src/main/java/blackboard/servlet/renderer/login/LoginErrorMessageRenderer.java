package blackboard.servlet.renderer.login;

import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;

import java.io.Writer;

/**
 * The error message of the login page (after a failed sign-in).
 */
public class LoginErrorMessageRenderer
  extends BaseRenderer
{
  private final String _errorMessage;

  /**
   * @param errorMessage the message, already escaped for HTML
   */
  public LoginErrorMessageRenderer(String errorMessage)
  {
    _errorMessage = errorMessage;
  }

  /**
   * Writes the template login/loginErrorMessage.vm with the values given.
   *
   * @param w where to write
   */
  @Override
  public void render(Writer w)
  {
    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("login/loginErrorMessage.vm");
    template.setParameter("errorMessage", _errorMessage);
    template.evaluate(w);
  }
}
