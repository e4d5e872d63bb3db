package blackboard.platform.contentsystem.service;

import blackboard.persist.Id;

/**
 * Stand-in for the platform's ResourceUtil: paths of the content system. A link to a content
 * system file ("/bbcswebdav/PATH") names, while shown, the item it is shown in
 * ("/bbcswebdav/pid-ITEM_ID/PATH"); the stored text holds it without.
 */
public class ResourceUtil
{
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

  /** @return the text with its content system links naming the parent item; unchanged without one */
  public static String insertParentIdToken(String text, Id parentId)
  {
    if (text == null || !Id.isValid(parentId))
    {
      return text;
    }
    return removeParentIdToken(text).replace(WEBDAV, WEBDAV + "pid-" + parentId.toExternalString() + "/");
  }

  /** @return the text with the parent items taken out of its content system links */
  public static String removeParentIdToken(String text)
  {
    return text == null ? null : text.replaceAll(WEBDAV + "pid-[^/\"'\\s]*/", WEBDAV);
  }
}
