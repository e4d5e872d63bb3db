package blackboard.platform.content;

import blackboard.data.content.ContentFile;

import java.io.File;

/**
 * Stand-in for the platform's ContentFileHelper: where a content package is unpacked.
 */
public class ContentFileHelper
{
  /** @return the name of the package's folder in the item's folder: its name less the extension */
  public static String findPackageDirName(File contentDir, ContentFile file)
  {
    String name = new File(file.getName()).getName();
    int dot = name.lastIndexOf('.');
    return dot > 0 ? name.substring(0, dot) : name;
  }
}
