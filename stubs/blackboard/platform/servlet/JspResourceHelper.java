package blackboard.platform.servlet;

import blackboard.platform.intl.BbResourceBundle;

/**
 * Stand-in for the platform's JspResourceHelper: registers groups of script messages that several
 * tags share.
 */
public class JspResourceHelper
{
  /** Keys of the messages the drag and drop reordering script shows. */
  private static final String[] DRAG_DROP_KEYS = { "dragdrop.accessible.error.chooseOption", "dragdrop.accessible.empty" };

  /** Adds the messages of the drag and drop reordering script from the bundle. */
  public static void addDragDropMessages(JspResourceIncludeUtil resourceIncludeUtil, BbResourceBundle bundle)
  {
    for (String key : DRAG_DROP_KEYS)
    {
      resourceIncludeUtil.addJsBundleMessage(bundle, key);
    }
  }
  private static final String DRAG_DROP_KEY_PREFIX = "dragdrop.";}
