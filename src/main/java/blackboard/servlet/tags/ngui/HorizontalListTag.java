/*
 * Inventory list variant that renders through the horizontal list Velocity template and, when the
 * list is reorderable, sets up client-side drag-and-drop reordering. handleDragDrop checks that
 * the reordering URL and the item id and item name accessors are present before it registers
 * scripts, an onload initializer and localized messages with the per-thread resource include
 * helper.
 */
package blackboard.servlet.tags.ngui;

import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.platform.servlet.JspResourceIncludeUtil;
import blackboard.servlet.tags.ngui.list.InventoryListTag;
import blackboard.util.StringUtil;

public class HorizontalListTag extends InventoryListTag {

  /**
   * Placeholders {0} to {5} are filled in order by the snippet arguments: datatable2,
   * pageListReorderControls, true, the reordering URL, the context parameters and the current time
   * in milliseconds, which goes in unquoted.
   */
  private static final String DRAG_DROP_INIT_JS_TEMPLATE = "t1 = new dragTable('{0}', '{1}', '{2}', '{3}', '{4}', {5});";

  @Override
  protected String getVelocityTemplate() {
    return "/list/horizontalList.vm";
  }

  @Override
  protected void handleDragDrop(JspResourceIncludeUtil resourceIncludeUtil) {
    if (_reorderable) {
      // Validate reordering support requirements
      if (StringUtil.isEmpty(_reorderingUrl)) {
        // The IllegalArgumentException stops rendering of a reorderable list that has no
        // reordering action.
        throw new IllegalArgumentException("reorderingAction must be specified for a reorderable list");
      }
      if (StringUtil.isEmpty(_itemIdAccessor)) {
        throw new IllegalArgumentException("reorderableItemIdAccessor must be specified for a reorderable list");
      }
      if (StringUtil.isEmpty(_itemNameAccessor)) {
        throw new IllegalArgumentException("reorderableItemNameAccessor must be specified for a reorderable list");
      }
      resourceIncludeUtil.addJsFile("/javascript/scriptaculous/version_pinned_scriptaculous.js");
      resourceIncludeUtil.addJsFile("/javascript/ngui/horizontalListDragDrop.js");
      resourceIncludeUtil.addOnLoadJsSnippet(DRAG_DROP_INIT_JS_TEMPLATE, "datatable2", "pageListReorderControls", "true", _reorderingUrl, _contextParameters, String
          .valueOf(System.currentTimeMillis()));

      // Drag and drop messages from the ng_tags bundle
      BbResourceBundle ngTagsBundle = BundleManagerFactory.getInstance().getBundle("ng_tags");
      resourceIncludeUtil.addJsBundleMessage(ngTagsBundle, "dragdrop.accessible.error.chooseOption");
      resourceIncludeUtil.addJsBundleMessage(ngTagsBundle, "dragdrop.accessible.empty");
    }
  }

}
