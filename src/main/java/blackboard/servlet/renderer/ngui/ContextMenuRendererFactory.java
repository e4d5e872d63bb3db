/*
 * Maps a Type to the matching ContextMenuRenderer class and constructor, with one static and one
 * dynamic entry point. Each entry point has a shorter overload that sets primaryMenuForCard to
 * false and the inline order to null. The dynamic overloads pass the generator URL, nav item and
 * context parameters through. A type with no case falls out of the switch to the
 * IllegalArgumentException, and a null type fails at the switch itself with a
 * NullPointerException.
 */
package blackboard.servlet.renderer.ngui;

import blackboard.servlet.data.ngui.ContextMenuItem;
import blackboard.servlet.renderer.ngui.list.ListContextMenuRenderer;

import java.util.List;

public class ContextMenuRendererFactory
{
  /**
   * Selects the concrete renderer; each constant has a case in both switches.
   */
  public enum Type
  {
    DEFAULT_CONTEXT_MENU,
    INVENTORY_LIST_CONTEXT_MENU,
    MODIFIABLE_URLS_CONTEXT_MENU;
  };


  public static ContextMenuRenderer getContextMenuRenderer(Type type, List<ContextMenuItem> menuItems, String menuLinkTitle, String menuItemOrder, boolean forceMenuRefresh)
      throws IllegalArgumentException
  {
    return getContextMenuRenderer(type, menuItems, menuLinkTitle, menuItemOrder, forceMenuRefresh, false, null);
  }


  public static ContextMenuRenderer getContextMenuRenderer(Type type, List<ContextMenuItem> menuItems,
      String menuLinkTitle, String menuItemOrder, boolean forceMenuRefresh, boolean primaryMenuForCard, String inlineMenuOrder)
      throws IllegalArgumentException
  {
    switch (type)
    {
      case MODIFIABLE_URLS_CONTEXT_MENU:
        // Modifiable-URL menus receive neither forceMenuRefresh nor the card and inline options.
        return new ModifiableUrlsContextMenuRenderer(menuItems, menuLinkTitle, menuItemOrder);
      case DEFAULT_CONTEXT_MENU:
        // The default renderer is built with its short constructor, so primaryMenuForCard and
        // inlineMenuOrder are dropped here.
        return new ContextMenuRenderer(menuItems, menuLinkTitle, menuItemOrder, forceMenuRefresh);
      case INVENTORY_LIST_CONTEXT_MENU:
        // Only the list renderer receives primaryMenuForCard and the inline order;
        // forceMenuRefresh is not passed to it.
        return new ListContextMenuRenderer(menuItems, menuLinkTitle, menuItemOrder, primaryMenuForCard, inlineMenuOrder);
      // The empty default leaves the switch and reaches the throw below.
      default:
    }
    throw new IllegalArgumentException("Context menu renderer type not recognized.");
  }


  public static ContextMenuRenderer getContextMenuRenderer(Type type, List<ContextMenuItem> menuItems,
                                                           String menuLinkTitle, String menuGeneratorURL,
                                                           String navItem, String contextParameters,
                                                           String menuItemOrder, boolean forceMenuRefresh)
      throws IllegalArgumentException
  {
    return getContextMenuRenderer(type, menuItems, menuLinkTitle, menuGeneratorURL, navItem, contextParameters, menuItemOrder, forceMenuRefresh, false, null);
  }


  public static ContextMenuRenderer getContextMenuRenderer(Type type, List<ContextMenuItem> menuItems,
                                                           String menuLinkTitle, String menuGeneratorURL,
                                                           String navItem, String contextParameters,
                                                           String menuItemOrder, boolean forceMenuRefresh, boolean primaryMenuForCard, String inlineMenuOrder)
      throws IllegalArgumentException
  {
    switch (type)
    {
      case MODIFIABLE_URLS_CONTEXT_MENU:
        return new ModifiableUrlsContextMenuRenderer(menuItems, menuLinkTitle, menuGeneratorURL, navItem, contextParameters, menuItemOrder);
      case DEFAULT_CONTEXT_MENU:
        // As in the static overload, the card and inline options are not passed to the default
        // renderer.
        return new ContextMenuRenderer(menuItems, menuLinkTitle, menuGeneratorURL, navItem, contextParameters,
                                       menuItemOrder, forceMenuRefresh);
      case INVENTORY_LIST_CONTEXT_MENU:
        return new ListContextMenuRenderer(menuItems, menuLinkTitle, menuGeneratorURL, navItem, contextParameters,
                                       menuItemOrder, primaryMenuForCard, inlineMenuOrder);
      default:
    }
    throw new IllegalArgumentException("Context menu renderer type not recognized.");
  }

}
