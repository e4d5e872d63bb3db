/*
 * Renders a context menu by filling the page/contextMenu.vm template from a list of
 * ContextMenuItem objects and writing it out. Each render makes a fresh UUID and appends it to
 * item ids and to the ids in both order strings, so several menus on one page keep distinct
 * element ids. Which constructor pair is used fixes the menu as static or dynamic; dynamic menus
 * also pass a generator URL, nav item and context parameters to the template. render rewrites the
 * item ids in place and, when an inline order is set, removes items from the list it was given, so
 * the caller's list and items change.
 */
package blackboard.servlet.renderer.ngui;

import blackboard.platform.servlet.JspResourceIncludeUtil;
import blackboard.servlet.data.ngui.ContextMenuItem;
import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;
import blackboard.servlet.util.BaseContextMenuUtil;
import blackboard.util.CollectionUtils;
import blackboard.util.StringUtil;
import blackboard.util.UuidFactory;

import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Renders the base set of context menu elements for the new UI
 */
public class ContextMenuRenderer extends BaseRenderer
{

  /**
   * Protected so subclasses can reach the items; render edits their ids in place and, with an
   * inline order, removes entries, so the list must then support Iterator.remove.
   */
  protected List<ContextMenuItem> _menuItems;
  private String _menuGeneratorURL;
  private String _navItem;
  private String _contextParameters;
  private final String _menuLinkTitle;
  private final boolean _isDynamic;
  /**
   * Comma-separated item ids giving the menu order; each id is suffixed with the render's unique
   * id before it reaches the template, except the "*separator*" marker.
   */
  private final String _menuItemOrder;
  /**
   * Comma-separated ids of items to move out of the main list and pass to the template as inline
   * items, in the order given here.
   */
  private final String _inlineMenuItemOrder;

  // Command that executes before displaying the menu:
  private String _beforeShowFunc;

  private boolean _forceMenuRefresh = false;

  private boolean _primaryMenuForCard = false;

  /**
   * Static menu with no card flag and no inline order: delegates with primaryMenuForCard false and
   * inline order null.
   */
  protected ContextMenuRenderer(List<ContextMenuItem> menuItems, String menuLinkTitle, String menuItemOrder, boolean forceMenuRefresh)
  {
    this(menuItems, menuLinkTitle, menuItemOrder, forceMenuRefresh, false, null);
  }


  /**
   * Static menu: the generator URL, nav item and context parameters stay null and are never sent
   * to the template.
   */
  protected ContextMenuRenderer(List<ContextMenuItem> menuItems, String menuLinkTitle, String menuItemOrder, boolean forceMenuRefresh, boolean primaryMenuForCard, String inlineItemOrder)
  {
    _isDynamic = false;
    _menuItems = menuItems;
    _menuLinkTitle = menuLinkTitle;
    _menuItemOrder = menuItemOrder;
    _forceMenuRefresh = forceMenuRefresh;
    _inlineMenuItemOrder = inlineItemOrder;
    _primaryMenuForCard = primaryMenuForCard;
  }


  /**
   * Dynamic menu with no card flag and no inline order: delegates with primaryMenuForCard false
   * and inline order null.
   */
  protected ContextMenuRenderer(List<ContextMenuItem> menuItems, String menuLinkTitle, String menuGeneratorURL, String navItem, String contextParameters, String menuItemOrder, boolean forceMenuRefresh)
  {
    this(menuItems, menuLinkTitle, menuGeneratorURL, navItem, contextParameters, menuItemOrder, forceMenuRefresh, false, null);
  }


  /**
   * Dynamic menu: the only constructor pair that sets the generator URL, nav item and context
   * parameters.
   */
  protected ContextMenuRenderer(List<ContextMenuItem> menuItems, String menuLinkTitle, String menuGeneratorURL, String navItem, String contextParameters, String menuItemOrder, boolean forceMenuRefresh, boolean primaryMenuForCard, String inlineItemOrder)
  {
    _isDynamic = true;
    _menuItems = menuItems;
    _menuLinkTitle = menuLinkTitle;
    _menuGeneratorURL = menuGeneratorURL;
    _navItem = navItem;
    _contextParameters = contextParameters;
    _menuItemOrder = menuItemOrder;
    _forceMenuRefresh = forceMenuRefresh;
    _inlineMenuItemOrder = inlineItemOrder;
    _primaryMenuForCard = primaryMenuForCard;
  }



  @Override
  public void render(Writer w)
  {
    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("page/contextMenu.vm");

    // We always want to include the logic even if the option is not set
    // or the user does not have access to any of the menu items. We control
    // which items to display based on the menuItems list
    template.setParameter("isDynamic", _isDynamic);
    template.setParameter("forceMenuRefresh", _forceMenuRefresh);

    // Only dynamic menus send the generator parameters.
    if (_isDynamic)
    {
      template.setParameter("menuGeneratorURL", _menuGeneratorURL);
      template.setParameter("navItem", _navItem);
      template.setParameter("contextParameters", _contextParameters);
    }

    if (StringUtil.notEmpty(_menuLinkTitle))
    {
      template.setParameter("menuLinkTitle", _menuLinkTitle);
    }

    if (StringUtil.notEmpty(_beforeShowFunc))
    {
      template.setParameter("beforeShowFunc", _beforeShowFunc);
    }

    // append unique id String to all divs in the menu
    String uniqueId = UuidFactory.createUuid();
    template.setParameter("uniqueId", uniqueId);

    // A null or empty list skips id rewriting and leaves menuItems and overwriteNavItems unset in
    // the template.
    if (CollectionUtils.notEmpty(_menuItems))
    {
      StringBuilder overwriteNavItems = new StringBuilder();

      for (ContextMenuItem item : _menuItems)
      {
        // Items with an empty id keep it, so no inline or order id can match them.
        if (StringUtil.notEmpty(item.getId()))
        {
          item.setId(getUniqueContextMenuIdStr(item.getId(), uniqueId));
        }

        if (StringUtil.notEmpty(item.getOverwriteNavItem()))
        {
          // Each value is followed by a comma, so two items give "a,b," with a trailing comma.
          overwriteNavItems.append(item.getOverwriteNavItem());
          overwriteNavItems.append(",");
        }
      }

      if(StringUtil.notEmpty(_inlineMenuItemOrder))
      {
        List<ContextMenuItem> inlineMenuItems = new ArrayList<ContextMenuItem>();
        for(String inlineItemId : _inlineMenuItemOrder.split(","))
        {
          // Order ids get the same suffix as the item ids rewritten in the loop above, so the
          // equality test compares like with like; this relies on that loop running first.
          inlineItemId = getUniqueContextMenuIdStr(inlineItemId, uniqueId);
          // Loop through the current list of menu items removing and adding to the
          // new inlineMenuItems list.
          Iterator<ContextMenuItem> it = _menuItems.iterator();
          // Scans the whole list for each id, so every item with that id moves, and inline items
          // follow the order string rather than list order; an id named twice matches nothing the
          // second time because its items are already gone.
          while(it.hasNext())
          {
            ContextMenuItem item = it.next();
            if(inlineItemId.equals(item.getId()))
            {
              it.remove();
              inlineMenuItems.add(item);
            }
          }
        }

        // When no id matched, inlineMenuItems is left unset in the template.
        if(inlineMenuItems.size() > 0)
        {
          template.setParameter("inlineMenuItems", inlineMenuItems);
        }
      }

      // By now the list holds only the items that were not moved inline.
      template.setParameter("menuItems", _menuItems);
      template.setParameter("overwriteNavItems", overwriteNavItems.toString());

    }

    //Do not show the context menu link if all menu items are hidden
    template.setParameter("hideContextMenuLink", _isDynamic || ((BaseContextMenuUtil)BaseContextMenuUtil.Factory.getInstance()).areAllMenuItemsHidden(_menuItems));

    // Example: "edit,*separator*,delete" with unique id u1 becomes
    // "edit_u1,*separator*,delete_u1," including the trailing comma.
    if (StringUtil.notEmpty(_menuItemOrder))
    {
      StringBuilder newOrderStr = new StringBuilder();
      for (String s : _menuItemOrder.split(","))
      {
        newOrderStr.append(getUniqueContextMenuIdStr(s, uniqueId));
        newOrderStr.append(",");
      }
      template.setParameter("menuOrderString", newOrderStr.toString());
    }

    JspResourceIncludeUtil resourceUtil = JspResourceIncludeUtil.getThreadInstance();
    // The snippets are registered only when the thread's include helper is enabled; the id they
    // name is the same uniqueId given to the template.
    if (resourceUtil.isEnabled())
    {
      // With primaryMenuForCard the call gets a second argument, e.g. hideMenuDiv('u1', true);
      // otherwise hideMenuDiv('u1').
      resourceUtil.addOnLoadJsSnippet("page.ContextMenu.hideMenuDiv('" + uniqueId + (_primaryMenuForCard ? "', true" : "'") + ");");
      resourceUtil.addOnRemoveObjectJsSnippet("page.ContextMenu.hiddenDivs.unset('" + uniqueId + "');");
    }

    template.evaluate(w);
  }

  /**
   * Trims the id and appends "_" plus the unique string, so " edit " with "u1" gives "edit_u1";
   * the separator marker comes back trimmed but without a suffix.
   */
  private String getUniqueContextMenuIdStr(String id, String uniqueStr)
  {
    String idStr = id.trim();
    if (!StringUtil.isEqual("*separator*", idStr))
    {
      idStr = idStr + "_" + uniqueStr;
    }

    return idStr;
  }

  public String getMenuItemOrder()
  {
    return _menuItemOrder;
  }



  /**
   * Kept until render, which sends it to the template only when it is not empty.
   */
  public void setBeforeShowFunc(String beforeShowFunc)
  {
    _beforeShowFunc = beforeShowFunc;
  }

}
