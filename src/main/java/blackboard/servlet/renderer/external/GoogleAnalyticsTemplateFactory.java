package blackboard.servlet.renderer.external;

import blackboard.platform.config.ConfigurationService;
import blackboard.platform.config.ConfigurationServiceFactory;
import blackboard.platform.resource.TemplateFactoryUtil;

import java.io.File;

import org.apache.velocity.app.VelocityEngine;

public class GoogleAnalyticsTemplateFactory
{

  /**
   * Volatile so a thread that sees a non-null instance also sees its fully built engine.
   */
  private static volatile GoogleAnalyticsTemplateFactory INSTANCE;

  private VelocityEngine _engine = null;

  private GoogleAnalyticsTemplateFactory()
  {
    ConfigurationService service = ConfigurationServiceFactory.getInstance();
    File velocityConfig = new File(service.getBlackboardDir(),
        "config/internal/velocity.properties");
    _engine = TemplateFactoryUtil.createVelocityEngine(velocityConfig, "googleanalyticstemplate");
  }

  /**
   * @return A singleton instance of GoogleAnalyticsTemplateFactory
   */
  public static GoogleAnalyticsTemplateFactory getInstance()
  {
    // An unsynchronized check first, so the lock is taken only until the instance has been
    // created.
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
    // Checked again under the lock because two threads may both have seen null before either
    // entered.
    if (INSTANCE == null)
    {
      INSTANCE = new GoogleAnalyticsTemplateFactory();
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
