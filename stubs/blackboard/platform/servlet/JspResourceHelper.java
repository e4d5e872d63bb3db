package blackboard.platform.servlet;

import blackboard.platform.intl.BbResourceBundle;

/**
 * Stand-in for the platform's JspResourceHelper: resource sets that several widgets need.
 */
public class JspResourceHelper
{
  /** The bundle keys of the messages the drag and drop script shows. */
  public static final String[] DRAG_DROP_MESSAGES = { "dragdrop.reorder", "dragdrop.move.up", "dragdrop.move.down" };

  /** Adds the messages of the drag and drop script from the bundle. */
  public static void addDragDropMessages(JspResourceIncludeUtil util, BbResourceBundle bundle)
  {
    util.addJsFile("/javascript/ngui/dragdrop.js");
    for (String key : DRAG_DROP_MESSAGES)
    {
      util.addJsBundleMessage(bundle, key);
    }
  }
}
