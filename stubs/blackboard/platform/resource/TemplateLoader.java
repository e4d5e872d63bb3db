package blackboard.platform.resource;

import blackboard.platform.config.ConfigurationServiceFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import org.apache.commons.collections.ExtendedProperties;
import org.apache.velocity.exception.ResourceNotFoundException;
import org.apache.velocity.runtime.resource.Resource;
import org.apache.velocity.runtime.resource.loader.ResourceLoader;

/**
 * Stand-in for the platform's TemplateLoader: a Velocity resource loader that reads templates from
 * a folder. A template name may start with '/'; it is always taken inside the folder.
 */
public class TemplateLoader extends ResourceLoader
{
  private final File _dir;

  /** @param path the folder, relative to the installation folder */
  public TemplateLoader(String path)
  {
    this(ConfigurationServiceFactory.getInstance().getBlackboardDir(), path);
  }

  /**
   * @param baseDir a folder
   * @param path the folder of the templates inside it
   */
  public TemplateLoader(File baseDir, String path)
  {
    _dir = new File(baseDir, path);
  }

  @Override
  public void init(ExtendedProperties configuration)
  {
  }

  @Override
  public InputStream getResourceStream(String name) throws ResourceNotFoundException
  {
    File file = getFile(name);
    try
    {
      return new FileInputStream(file);
    }
    catch (FileNotFoundException e)
    {
      throw new ResourceNotFoundException("No template " + file);
    }
  }

  @Override
  public boolean isSourceModified(Resource resource)
  {
    return getLastModified(resource) != resource.getLastModified();
  }

  @Override
  public long getLastModified(Resource resource)
  {
    return getFile(resource.getName()).lastModified();
  }

  private File getFile(String name)
  {
    String relative = name;
    while (relative.startsWith("/"))
    {
      relative = relative.substring(1);
    }
    if (relative.contains(".."))
    {
      throw new ResourceNotFoundException("Bad template name " + name);
    }
    return new File(_dir, relative);
  }
}
