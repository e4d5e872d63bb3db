package blackboard.platform.servlet;

import blackboard.platform.intl.BbResourceBundle;

/**
 * Stand-in for the platform's JspResourceHelper: registers groups of script messages that several
 * tags share.
 */
public class JspResourceHelper
{
  private static final String DRAG_DROP_KEY_PREFIX = "dragdrop.";

  /**
   * Adds the messages of the drag and drop script: every key of the bundle that starts with
   * "dragdrop.".
   *
   * @param resourceIncludeUtil the collector of the page's resources
   * @param bundle the bundle holding the messages
   */
  public static void addDragDropMessages(JspResourceIncludeUtil resourceIncludeUtil, BbResourceBundle bundle)
  {
    for (String key : bundle.getKeys())
    {
      if (key.startsWith(DRAG_DROP_KEY_PREFIX))
      {
        resourceIncludeUtil.addJsBundleMessage(bundle, key);
      }
    }
  }
}
