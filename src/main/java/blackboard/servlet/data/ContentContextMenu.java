package blackboard.servlet.data;

import blackboard.base.IMultiFactory;
import blackboard.persist.Id;
import blackboard.platform.extension.util.ExtensionIFactory;
import blackboard.servlet.data.ngui.ContextMenuItem;

import java.util.List;

/**
 * Extension interface for providing content specific menus.  A getFactory method
 * is provided for clients to use in order to be able to receive all extensions 
 * registered for the contentContextMenu extension point.  Client applications can
 * then invoke the implementing class' getMenuItems() method by passing in
 * a single element ids and additional source and resource context objects.
 * 
 */
public interface ContentContextMenu
{

  /**
   * Blackboard extension point
   */
  static final String EXTENSION_POINT = "blackboard.platform.contentContextMenu";
  
  /**
   * This is a singleton, global instance of the extension interface objects.
   * In most cases there will only be a single member of this set or none at all.
   * 
   */
  static final IMultiFactory<ContentContextMenu> Factory = 
    ExtensionIFactory.getMultiFactory(
      ContentContextMenu.class, EXTENSION_POINT, true);
  
  /**
   * Return the menu items for the identified content.
   * @param courseId
   * @param contentId
   * @return a list of menu items for the identified content or null
   */
  List<ContextMenuItem> getMenuItems(Id courseId, Id contentId);
}
