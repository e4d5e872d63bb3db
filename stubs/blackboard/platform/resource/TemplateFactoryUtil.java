package blackboard.platform.resource;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.velocity.app.VelocityEngine;

/**
 * Stand-in for the platform's TemplateFactoryUtil: makes Velocity engines from a shared properties
 * file, in which each engine's settings carry the engine's name as a prefix
 * ("renderertemplate.resource.loader = ...").
 */
public class TemplateFactoryUtil
{
  /**
   * @param config the properties file
   * @param name the engine's name, the prefix of its settings
   * @return the engine, set up
   */
  public static VelocityEngine createVelocityEngine(File config, String name)
  {
    return createVelocityEngine(config, name, null);
  }

  /**
   * @param config the properties file
   * @param name the engine's name, the prefix of its settings
   * @param templateLoaderClass a resource loader class to read templates with instead of the
   *          configured one, or null
   * @return the engine, set up
   */
  public static VelocityEngine createVelocityEngine(File config, String name, String templateLoaderClass)
  {
    Properties all = new Properties();
    try (InputStream in = new FileInputStream(config))
    {
      all.load(in);
    }
    catch (IOException e)
    {
      throw new IllegalStateException("Cannot read " + config, e);
    }
    Properties settings = new Properties();
    String prefix = name + ".";
    for (String key : all.stringPropertyNames())
    {
      if (key.startsWith(prefix))
      {
        settings.setProperty(key.substring(prefix.length()), all.getProperty(key).trim());
      }
    }
    if (templateLoaderClass != null)
    {
      settings.setProperty("resource.loader", "custom");
      settings.setProperty("custom.resource.loader.class", templateLoaderClass);
    }
    try
    {
      VelocityEngine engine = new VelocityEngine();
      engine.init(settings);
      return engine;
    }
    catch (Exception e)
    {
      throw new IllegalStateException("Cannot set up template engine " + name, e);
    }
  }
}
