package blackboard.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Stand-in for the platform's PropertiesUtil: reads properties files.
 */
public class PropertiesUtil
{
  /**
   * @return the properties of the file
   * @throws IOException when it cannot be read
   */
  public static Properties loadFromFile(File file) throws IOException
  {
    Properties props = new Properties();
    try (InputStream in = new FileInputStream(file))
    {
      props.load(in);
    }
    return props;
  }
}
