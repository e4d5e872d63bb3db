package blackboard.platform.contentsystem.service;

import blackboard.persist.Id;

/**
 * Stand-in for the platform's ResourceUtil: content system addresses. The stand-in writes the
 * address of a content system resource as "cs:" plus the resource's path, and marks the object a
 * served content system file belongs to by a "pidID/" folder after the WebDAV root.
 */
public class ResourceUtil
{
  private static final String PREFIX = "cs:";
  private static final String WEBDAV_ROOT = "/bbcswebdav/";

  /** @return whether the path is a content system address */
  public static boolean isConstructedURL(String path)
  {
    return path != null && path.startsWith(PREFIX);
  }

  /** @return the resource path of a content system address */
  public static String getResourcePath(String constructedUrl)
  {
    return constructedUrl.substring(PREFIX.length());
  }

  /** @return the text with its content system links naming the parent item; unchanged without one */
  public static String insertParentIdToken(String text, Id parentId)
  {
    if (text == null || !Id.isValid(parentId))
    {
      return text;
    }
    return removeParentIdToken(text).replace(WEBDAV, WEBDAV + "pid-" + parentId.toExternalString() + "/");
  }
  private static final String WEBDAV = "/bbcswebdav/";

  /** @return the parts joined with "/", with no doubled separators */
  public static String normalizeResourceLocation(String[] parts)
  {
    StringBuilder sb = new StringBuilder();
    for (String part : parts)
    {
      if (part != null && !part.isEmpty())
      {
        sb.append(sb.length() == 0 ? "" : "/").append(part);
      }
    }
    return sb.toString().replaceAll("[/\\\\]+", "/");
  }

  /** @return the text with the parent items taken out of its content system links */
  public static String removeParentIdToken(String text)
  {
    return text == null ? null : text.replaceAll(WEBDAV + "pid-[^/\"'\\s]*/", WEBDAV);
  }

  /**
   * @return whether the path lies inside the private storage of uploaded files: the sessions
   *         folder of the shared content folder (after resolving ".." and links)
   */
  public static boolean inPrivateStorage(String path)
  {
    try
    {
      String root = new java.io.File(blackboard.platform.config.ConfigurationServiceFactory.getInstance().getSharedContentDir(),
                                     "sessions").getCanonicalPath();
      return path != null && new java.io.File(path).getCanonicalPath().startsWith(root + java.io.File.separator);
    }
    catch (java.io.IOException e)
    {
      return false;
    }
  }
}
