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
  /** @return the properties of the file; a missing or unreadable file throws IOException */
  public static Properties loadFromFile(File file) throws IOException
  {
    Properties result = new Properties();
    try (InputStream in = new FileInputStream(file))
    {
      result.load(in);
    }
    return result;
  }
}
