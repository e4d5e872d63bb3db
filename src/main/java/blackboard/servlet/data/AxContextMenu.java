package blackboard.servlet.data;

import blackboard.base.IMultiFactory;
import blackboard.platform.extension.util.ExtensionIFactory;
import blackboard.servlet.data.ngui.ContextMenuItem;

import java.util.List;

/**
 * Extension interface for menu items about the accessibility of a content system file (the file
 * attached to a content item). Clients get every registered extension of the axContextMenu
 * extension point from the Factory and ask each for its items.
 */
public interface AxContextMenu
{
  /**
   * Extension point
   */
  static final String EXTENSION_POINT = "blackboard.platform.axContextMenu";

  /**
   * The registered extensions.
   */
  static final IMultiFactory<AxContextMenu> Factory = ExtensionIFactory.getMultiFactory(AxContextMenu.class,
                                                                                         EXTENSION_POINT, true);

  /**
   * @param xythosId the content system id of the file
   * @return the menu items for the file, never null
   */
  List<ContextMenuItem> getMenuItems(String xythosId);
}
