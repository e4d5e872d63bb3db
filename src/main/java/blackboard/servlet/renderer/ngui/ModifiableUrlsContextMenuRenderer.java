/*
 * Context menu whose item list can be rebuilt per use: it keeps copies of the original items, and
 * setUrlExtras rebuilds the displayed list from them, leaving out the hidden index and running
 * each copy through a caller's modifier with an extras string. render shows a single-button
 * template when the item count is at most the inline limit, and otherwise delegates to the full
 * context menu. setHiddenMenuItem must be called before setUrlExtras, because the index is read
 * only during the rebuild.
 */
package blackboard.servlet.renderer.ngui;

import blackboard.servlet.data.ngui.ContextMenuItem;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;
import blackboard.servlet.util.BaseContextMenuUtil;

import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

public class ModifiableUrlsContextMenuRenderer extends ContextMenuRenderer
{
  
  public void setMinInlineActionSize(int size)
  {
    _minInlineActionSize = size;
  }
  
  public int getMinInlineActionSize()
  {
    return _minInlineActionSize;
  }

  /**
   * Copies each item with ContextMenuItem's copy constructor, skipping the one at removeIndex; -1
   * skips none, and for three items removeIndex 0 yields copies of the second and third.
   */
  private List<ContextMenuItem> cloneMenuItems(List<ContextMenuItem> src, int removeIndex)
  {
    final List<ContextMenuItem> dst = new ArrayList<ContextMenuItem>();
    int index = 0;
    for(ContextMenuItem mi : src)
    {
      if (index != removeIndex)
      {
        final ContextMenuItem m2 = new ContextMenuItem(mi);
        dst.add(m2);
      }
      index++;
    }
    return dst;
  }
  
  /**
   * The default is 0, so unless changed, setUrlExtras drops the first original item.
   */
  public void setHiddenMenuItem(int hiddenItem)
  {
    _hiddenItem = hiddenItem;
  }

  public void setUrlExtras(MenuItemModifier modifier, String extras)
  {
    // Rebuilding from the originals on every call keeps extras from earlier calls from piling up.
    _menuItems = cloneMenuItems(_originalMenuItems, _hiddenItem);
    for(ContextMenuItem mi : _menuItems)
    {
      modifier.modifyItem(mi, extras);
    }
  }

  protected ModifiableUrlsContextMenuRenderer(List<ContextMenuItem> menuItems, String menuLinkTitle, String menuItemOrder)
  {
    super(menuItems, menuLinkTitle,menuItemOrder, false);
    // Copying here means entries added or removed later in the caller's list don't change the
    // originals.
    _originalMenuItems = cloneMenuItems(menuItems, -1);
  }

  public ModifiableUrlsContextMenuRenderer(List<ContextMenuItem> menuItems, String menuLinkTitle, String menuGeneratorURL,
      String navItem, String contextParameters, String menuItemOrder)
  {
    super(menuItems, menuLinkTitle, menuGeneratorURL, navItem, contextParameters,menuItemOrder, false);
    _originalMenuItems = cloneMenuItems(menuItems, -1);
  }

  /**
   * Renders a single button when there are few enough menu items, otherwise the full context menu.
   * @param w
   */
  @Override
  public void render(Writer w)
  {
    // With the default limit of 1, a single item renders as one button and two or more render the
    // full menu.
    if(_menuItems.size() <= _minInlineActionSize)
    {
      RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("page/singleButtonContextMenu.vm");
      template.setParameter("itemList", _menuItems);
      // hideMenu is true when every item in the list is hidden.
      template.setParameter("hideMenu", BaseContextMenuUtil.Factory.getInstance().areAllMenuItemsHidden(_menuItems));
      template.evaluate(w);
    }
    else
    {
     super.render(w);
    }
  }
  /**
   * Callback that setUrlExtras applies to each copied item with the same extras string.
   */
  public interface MenuItemModifier
  {
    public void modifyItem(ContextMenuItem menuItem, String urlExtras);
  }

  
  private int _minInlineActionSize = 1;
  private int _hiddenItem = 0;
  private final List<ContextMenuItem> _originalMenuItems;
}
