package blackboard.platform;

import blackboard.data.content.Content;
import blackboard.persist.Id;
import blackboard.util.URLUTF8Encoder;

/**
 * Stand-in for the platform's ContentWrapperHelper: the page that shows another page inside the
 * course frame.
 */
public class ContentWrapperHelper
{
  /** @return whether the item is a web link shown inside the course frame (not in a new window) */
  public static boolean contentNeedsWrapping(Content content)
  {
    return content != null && content.getRenderType() == Content.RenderType.URL && !content.getLaunchInNewWindow();
  }

  /** @return the wrapper page showing the address for the item */
  public static String getContentWrapperLink(Id courseId, Content content, String href)
  {
    return "/webapps/blackboard/content/contentWrapper.jsp?content_id=" + content.getId().toExternalString()
           + "&displayName=" + URLUTF8Encoder.encode(content.getTitle()) + "&course_id=" + courseId.toExternalString()
           + "&navItem=content&href=" + URLUTF8Encoder.encode(href);
  }
}
