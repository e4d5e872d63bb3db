package blackboard.servlet.tags.ngui;

import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.platform.log.LogServiceFactory;
import blackboard.platform.plugin.PlugIn;
import blackboard.platform.plugin.PlugInUtilEx;
import blackboard.servlet.data.ngui.ContextMenuItem;
import blackboard.servlet.renderer.RendererDelegateHelper;
import blackboard.servlet.renderer.ngui.ContextMenuRenderer;
import blackboard.servlet.renderer.ngui.ContextMenuRendererFactory;
import blackboard.servlet.renderer.ngui.list.ListComponentRendererDelegate;
import blackboard.servlet.util.ContextMenuOrderUtil;
import blackboard.util.StringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.JspFragment;
import javax.servlet.jsp.tagext.SimpleTagSupport;

/**
 * This JSP tag handler for rendering the context menu renderer.  For most implementations,
 * this is the only tag to be used when including a context menu.
 *
 * The attributes of this tag are:
 * menuGeneratorURL (string) - URL to dynamically render the contents of the context menu - required when dynamic is true
 * menuLinkTitle    (string) - title of the menu link
 * contextParameters(string) - all the parameters needed by the dynamic menu context menu item generator.
 * dynamic          (bool)   - set to true if the menu contents should be generated dynamically from menuGeneratorURL
 * navItem          (string) - navigation item from which to get data i.e. id, title etc. -  not being passed in contextParameters.
 * orderKey         (string) - OPTIONAL - Order key for all menu items present in this context menu.
 * order            (string) - OPTIONAL - Order for all the menu items present in this context menu. If orderKey
 *                             attribute is specified and no order value can be found for it, the
 *                             renderer actual order will be ""
 *                             If neither attribute is specified, renderer will use the default item order, which
 *                             is all of the item in this menu in declared in addition order.
 * forceMenuRefresh (bool)   - OPTIONAL - If the contents of a menu must be refreshed each time the context menu is shown, set this value to true.
 *                             Defaults to false.
 *
 * The body of the ContextMenuTag should contain zero or more ContextMenuItemTag
 *
 * @see ContextMenuItemTag
 * @see ContextMenuRenderer
 */
public class ContextMenuTag extends SimpleTagSupport
{
  protected List<ContextMenuItem> _menuItems = new ArrayList<ContextMenuItem>();
  protected String _menuLinkTitle;
  protected String _menuGeneratorURL;
  protected String _dynamic;
  protected String _contextParameters;
  protected String _navItem;
  protected String _beforeShowFunc;
  protected boolean _forceMenuRefresh;
  public static final String ORDER_STRING_DELIMITER = ",";
  public static final String SEPARATOR = "*separator*";
  public static final String DEFAULT_ITEM_ID_PREFIX = "context_menu_tag_item";

  /**
   * The order key for the body menu items.
   */
  protected String _orderKey;

  /**
   * The explicit order for the body menu items.
   */
  protected String _order;

  protected boolean _primaryMenuForCard = false;

  /**
   * The order key for the inline menu items, used when this is the
   * primary menu for a card.
   */
  private String _inlineMenuItemOrderKey;

  /*
   ******************************
   *  Tag implementation
   ******************************
   */

  public void doTag() throws JspException, IOException
  {
    // Fails if this tag sits inside an inventory list, which has its own context menu tags.
    checkParent();
    ContextMenuRenderer renderer = initializeMenuRenderer(ContextMenuRendererFactory.Type.DEFAULT_CONTEXT_MENU);
    if(renderer != null)
    {
      renderer.render(getJspContext().getOut());
    }
    reset();
  }

  private void checkParent() throws JspException
  {
    ListComponentRendererDelegate inventoryListDelegate = RendererDelegateHelper.findRendererDelegate(this,
                                                                              ListComponentRendererDelegate.class, false);
    // if the context menu is not in a list, just exit
    if(inventoryListDelegate != null)
      throw new JspException("Use list context menu tags within inventory list tag types instead of the regular context menu tag." +
                             "There are functionalities tied to context menus within inventory lists.");
  }

  protected ContextMenuRenderer initializeMenuRenderer(ContextMenuRendererFactory.Type type) throws JspException, IOException
  {
    JspFragment bodyFragment = getJspBody();
    // Invoking the body runs the nested item tags, which call addMenuItem; it must happen before
    // ids are assigned and the renderer is built.
    if(bodyFragment!=null)   // if there are menu items, make sure they have been processed
      bodyFragment.invoke(null);

    ContextMenuRenderer renderer = null;

    // Any value other than "true", ignoring case, including null, means a static menu.
    boolean isDynamic = Boolean.valueOf(_dynamic).booleanValue();

    // Set unique ids for menu items with blank ids
    setAllEmptyMenuItemIds();

    // The inline item order is only needed for the primary menu of a card
    String inlineMenuOrder = null;
    // The inline order is computed only for the primary menu of a card and stays null otherwise.
    if(_primaryMenuForCard) {
      inlineMenuOrder = getItemOrderList(true);
    }

    // If it's dynamic (AJAX) menu
    if (isDynamic) {
      if(StringUtil.isEmpty(_menuGeneratorURL))
        throw new IllegalArgumentException("Dynamic url must be specified for dynamic context menu.");
      renderer = ContextMenuRendererFactory.getContextMenuRenderer(type, _menuItems, _menuLinkTitle,
                                                                   _menuGeneratorURL, _navItem, _contextParameters, getItemOrderList(false),
                                                                   _forceMenuRefresh, _primaryMenuForCard, inlineMenuOrder);
    }
    // If there are menu items or an order or orderKey attribute
    else if((_menuItems != null && !_menuItems.isEmpty()) || StringUtil.notEmpty(_order) || StringUtil.notEmpty(_orderKey)) 
    {
      renderer = ContextMenuRendererFactory.getContextMenuRenderer(type, _menuItems, _menuLinkTitle, getItemOrderList(false),
                                                                   _forceMenuRefresh, _primaryMenuForCard, inlineMenuOrder);
    }

    if(null != renderer)
    {
      renderer.setBeforeShowFunc(_beforeShowFunc);
    }
    return renderer;
  }


  // Set unique item ids to all menu items with empty item id inside the context menu
  private void setAllEmptyMenuItemIds() {
    if(_menuItems != null && !_menuItems.isEmpty()) {
      int index = 1;
      // Numbering counts only items lacking an id, e.g. three items where only the second has an
      // id get context_menu_tag_item1 and context_menu_tag_item2.
      for(ContextMenuItem item: _menuItems) {
        if(StringUtil.isEmpty(item.getId())) {
          item.setId(DEFAULT_ITEM_ID_PREFIX+index);
          index++;
        }
      }
    }
  }

  /**
   * Utility method to get an order list based on order or orderKey.
   * @param isForInlineMenu whether to use the inline menu item order key instead of the order key
   * @return the item order, empty if none is found
   */
  private String getItemOrderList(boolean isForInlineMenu)
  {
    String order = "";
    String orderKey = isForInlineMenu ? _inlineMenuItemOrderKey : _orderKey;
    // An orderKey wins over an explicit order; the explicit order is never used for the inline
    // menu.
    if(null != orderKey)
    {
      order = ContextMenuOrderUtil.getInstance().getOrder(orderKey);
      // Lookup falls back from the shared order configuration to the current plugin's resource
      // bundle, and returns "" with an error logged if neither has the key.
      if(null == order)
      {
        //Check to see if we can get the key from the plugin
        PlugIn plugin = PlugInUtilEx.getCurrentPlugIn();
        if(plugin != null){
          BbResourceBundle resBundle = BundleManagerFactory.getInstance().getPluginBundle(plugin.getId());
          if(resBundle != null){
            order = resBundle.getString(orderKey);
          }
        }
        //If still null, log an error
        if(order==null) {
            LogServiceFactory.getInstance().logError("No order can be found for the specified key \""
                                                                   + orderKey
                                                                   + "\" (orderKey attribute in context menu JSP tag) in "
                                                                   + "config/internal/contextMenuOrder.properties");
          return "";
        }
      }
    }
    else if (!isForInlineMenu && (null != _order)) {
      order = _order;
    }

    return order;
  }

  /*
  ****************************
  *  Helper methods
  ****************************
  */
  protected void reset()
  {
    // _menuItems is set to null rather than emptied; addMenuItem recreates the list on the next
    // use.
    _menuItems = null;
    _menuLinkTitle = null;
    _menuGeneratorURL = null;
    _dynamic = null;
    _contextParameters = null;
    _navItem = null;
    _orderKey = null;
    _order = null;
    _beforeShowFunc = null;
    _forceMenuRefresh = false;
    _primaryMenuForCard = false;
    _inlineMenuItemOrderKey = null;
  }

  /*
  ****************************
  *  Accessor methods
  ****************************
  */

  public void addMenuItem(ContextMenuItem menuItem)
  {
    if(_menuItems == null) {
      _menuItems  = new ArrayList<ContextMenuItem>();
    }
    _menuItems.add(menuItem);
  }

  public void setMenuLinkTitle(String menuTitle)
  {
    _menuLinkTitle = menuTitle;
  }

  public void setNavItem(String navItem)
  {
    _navItem = navItem;
  }

  public void setDynamic(String dynamic)
  {
    _dynamic = dynamic;
  }

  public void setMenuGeneratorURL(String menuGeneratorURL)
  {
    _menuGeneratorURL = menuGeneratorURL;
  }

  public void setContextParameters(String contextParameters)
  {
    _contextParameters = contextParameters;
  }

  public void setOrderKey(String orderKey)
  {
    _orderKey = orderKey;
  }

  public void setOrder(String order)
  {
    _order = order;
  }

  public void setBeforeShowFunc(String beforeShowFunc)
  {
      _beforeShowFunc = beforeShowFunc;
  }

  public boolean isForceMenuRefresh()
  {
    return _forceMenuRefresh;
  }

  public void setForceMenuRefresh(boolean forceMenuRefresh)
  {
    _forceMenuRefresh = forceMenuRefresh;
  }

  public boolean isPrimaryMenuForCard()
  {
    return _primaryMenuForCard;
  }

  public void setPrimaryMenuForCard(boolean primaryMenuForCard)
  {
    _primaryMenuForCard = primaryMenuForCard;
  }

  public String getInlineMenuItemOrderKey()
  {
    return _inlineMenuItemOrderKey;
  }

  public void setInlineMenuItemOrderKey(String inlineMenuItemOrderKey)
  {
    _inlineMenuItemOrderKey = inlineMenuItemOrderKey;
  }
}
