package blackboard.servlet.renderer.external;

import blackboard.platform.config.ConfigurationService;
import blackboard.platform.config.ConfigurationServiceFactory;
import blackboard.platform.resource.TemplateFactoryUtil;

import java.io.File;

import org.apache.velocity.app.VelocityEngine;

public class RendererTemplateFactory
{

  /**
   * Volatile so the fully built engine is visible to threads that read a non-null instance.
   */
  private static volatile RendererTemplateFactory INSTANCE;

  private VelocityEngine _engine = null;

  private RendererTemplateFactory()
  {
    ConfigurationService service = ConfigurationServiceFactory.getInstance();
    File velocityConfig = new File(service.getBlackboardDir(),
        "config/internal/velocity.properties");
    _engine = TemplateFactoryUtil.createVelocityEngine(velocityConfig, "renderertemplate");
  }

  /**
   * @return A singleton instance of RendererTemplateFactory
   */
  public static RendererTemplateFactory getInstance()
  {
    // Skips the lock once the instance exists; initialize checks again under the lock.
    if (INSTANCE == null)
    {
      initialize();
    }

    return INSTANCE;
  }

  /**
   * This ensure the singleton {@link #INSTANCE} is initialized only once.
   */
  protected static synchronized void initialize()
  {
    if (INSTANCE == null)
    {
      INSTANCE = new RendererTemplateFactory();
    }
  }

  /**
   * Loads a template from our configured loader.
   * 
   * @param templateName
   *          The name of the ({@link TemplateLoader#loadTemplate(String)}) style template to fetch.
   *          See {@link TemplateLoader} for naming conventions.
   * @return An instance of {@link Template} representing the template file that we would like to
   *         load.
   */
  public RendererTemplate loadTemplate(String templateName)
  {
    return new RendererTemplate(templateName, _engine);
  }

}
