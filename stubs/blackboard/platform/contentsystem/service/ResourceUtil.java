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

  /**
   * @param text a path or HTML text
   * @param parentId the object the content system files belong to
   * @return the text with the parent's folder after each WebDAV root that has none yet
   */
  public static String insertParentIdToken(String text, Id parentId)
  {
    String marked = WEBDAV_ROOT + "pid" + parentId.toExternalString() + "/";
    return text.replace(marked, WEBDAV_ROOT).replace(WEBDAV_ROOT, marked);
  }
}
