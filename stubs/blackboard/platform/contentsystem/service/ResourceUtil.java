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

  /** The kinds of object that can own content system files, which {@link #getDataType} knows. */
  private static final blackboard.persist.DataType[] OWNER_TYPES = {
      blackboard.data.course.Course.DATA_TYPE, blackboard.data.content.Content.DATA_TYPE,
      blackboard.data.user.User.DATA_TYPE, blackboard.data.course.Group.DATA_TYPE,
      blackboard.data.discussionboard.Message.DATA_TYPE, blackboard.platform.gradebook2.GradableItem.DATA_TYPE };

  /**
   * @param entityTypeKey the key of an entity type, as EntityTypeRegistry.getKey gives it
   * @return the data type of the key
   * @throws EntityTypeNotFoundException when no known type has the key
   */
  public static blackboard.persist.DataType getDataType(String entityTypeKey)
    throws blackboard.persist.metadata.service.EntityTypeNotFoundException
  {
    blackboard.persist.metadata.service.EntityTypeRegistry registry =
        blackboard.persist.metadata.service.EntityTypeRegistryFactory.getInstance();
    for (blackboard.persist.DataType type : OWNER_TYPES)
    {
      if (registry.getKey(type).equals(entityTypeKey))
      {
        return type;
      }
    }
    throw new blackboard.persist.metadata.service.EntityTypeNotFoundException("No entity type " + entityTypeKey);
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
