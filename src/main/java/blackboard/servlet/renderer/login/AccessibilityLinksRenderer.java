package blackboard.servlet.renderer.login;

import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;

import java.io.Writer;

/**
 * The accessibility links of the login page: switching the high contrast style on or off.
 */
public class AccessibilityLinksRenderer
  extends BaseRenderer
{
  private final boolean _highContrast;

  /**
   * @param highContrast whether the high contrast style is on
   */
  public AccessibilityLinksRenderer(boolean highContrast)
  {
    _highContrast = highContrast;
  }

  /**
   * Writes the template login/accessibilityLinks.vm with the values given.
   *
   * @param w where to write
   */
  @Override
  public void render(Writer w)
  {
    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("login/accessibilityLinks.vm");
    template.setParameter("highContrast", _highContrast);
    template.evaluate(w);
  }
}
