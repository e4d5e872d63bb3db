package blackboard.servlet.renderer.external;

import blackboard.platform.config.ConfigurationService;
import blackboard.platform.config.ConfigurationServiceFactory;
import blackboard.platform.resource.TemplateFactoryUtil;

import java.io.File;

import org.apache.velocity.app.VelocityEngine;

public abstract class BaseB2RendererTemplateFactory
{

  private VelocityEngine _engine = null;

  /**
   * Every subclass shares the same velocity properties file but passes its own loader class for
   * locating templates.
   */
  protected BaseB2RendererTemplateFactory(String templateLoaderClass)
  {
    ConfigurationService service = ConfigurationServiceFactory.getInstance();
    File velocityConfig = new File(service.getBlackboardDir(),
        "config/internal/velocity.properties");
    // The "renderertemplate" name matches the one RendererTemplateFactory uses, though the loader
    // class can differ.
    _engine = TemplateFactoryUtil.createVelocityEngine(velocityConfig, "renderertemplate",
        templateLoaderClass);
  }

  /**
   * Loads a template from our configured loader.
   * 
   * @param templateName
   *          The name of the ({@link TemplateLoader#loadTemplate(String)} style)
   *          template to fetch. See {@link TemplateLoader} for naming conventions.
   * @return An instance of {@link Template} representing the template file that we would like to
   *         load.
   */
  public RendererTemplate loadTemplate(String templateName)
  {
    return new RendererTemplate(templateName, _engine);
  }

}
