/*
 * Renders a navigation menu from the item tags nested inside it. doStartTag creates an empty
 * renderer list, and each nested NavMenuItemTag adds its renderer through addNavMenuItemRenderer
 * while the body is evaluated. doEndTag then renders every item to HTML, builds an id-to-title map
 * and an ordered id list, and gives them, along with the list settings and the buffered body, to a
 * NavMenuRenderer that writes to the page output. After rendering, reset clears the per-use
 * fields.
 */
package blackboard.servlet.tags.ngui.navMenu;

import blackboard.servlet.helper.BaseListHelper;
import blackboard.servlet.renderer.ngui.container.BaseListContainerRendererDelegate;
import blackboard.servlet.renderer.ngui.navmenu.NavMenuItemRenderer;
import blackboard.servlet.renderer.ngui.navmenu.NavMenuItemRendererDelegate;
import blackboard.servlet.renderer.ngui.navmenu.NavMenuRenderer;
import blackboard.servlet.tags.ngui.container.BaseListContainerTag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyContent;

/**
 * This tag represents a nav menu list.  NavMenuItemTags must be nested
 * inside the NavMenuTag.
 *
 *
 * @see NavMenuItemTag
 */
public class NavMenuTag
  extends BaseListContainerTag
  implements BaseListContainerRendererDelegate, NavMenuItemRendererDelegate
{

  // instance variables
  private List<NavMenuItemRenderer> _itemRendererList;
  private String _listClass;
  private String _label;
  private String _menuCssClass;
  private boolean _showBottomListActionBar = true;

  /*
   * (non-Javadoc)
   *
   * @see javax.servlet.jsp.tagext.TagSupport#doStartTag()
   */
  public int doStartTag()
    throws JspException
  {
    super.doStartTag();
    // The list must exist before the body runs, because nested items add to it; outside a
    // start/end pair it is null.
    _itemRendererList = new ArrayList<NavMenuItemRenderer>();
    // should have a body
    return EVAL_BODY_BUFFERED;
  }

  /*
   * (non-Javadoc)
   *
   * @see javax.servlet.jsp.tagext.TagSupport#doEndTag()
   */
  public int doEndTag()
    throws JspException
  {
    try
    {
      addJsFile("/javascript/ngui/inventoryList.js");
      List<String> itemsHtml = null;
      Map<String,String> idToLabelMap = null;
      List<String> orderedIdList = null;
      // With no registered items, all three collections stay null rather than empty, and the
      // renderer receives nulls.
      if (!_itemRendererList.isEmpty())
      {
        itemsHtml = new ArrayList<String>();
        idToLabelMap = new HashMap<String,String>();
        orderedIdList = new ArrayList<String>();
        for (NavMenuItemRenderer itemRenderer : _itemRendererList)
        {
          itemsHtml.add(itemRenderer.render());
          // Duplicate ids collapse in the map, but every id stays in the ordered list: for items
          // a, b, a the map has 2 entries with a's last title, and the list is [a, b, a].
          idToLabelMap.put(itemRenderer.getId(), itemRenderer.getTitle());
          orderedIdList.add(itemRenderer.getId());
        }
      }
      String bodyHtml = null;
      BodyContent body = getBodyContent();
      if(body != null)
        bodyHtml = getBodyContent().getString();

      super.doEndTag();
      NavMenuRenderer renderer = new NavMenuRenderer(
          itemsHtml, _listId, idToLabelMap, _label, _menuCssClass, bodyHtml, _showBottomListActionBar,
          _listActionBarTopHtml, _listActionBarBottomHtml, _listOptionHeaderTopHtml,  _listOptionHeaderBotHtml);
      // The ordered list keeps registration order, which the HashMap does not preserve.
      renderer.setOrderedIdList(orderedIdList);
      renderer.render(pageContext.getOut());

    }
    catch (Exception e)
    {
      // Any rendering or superclass failure is wrapped, and reset is skipped because it follows
      // the try block.
      throw new JspException(e);
    }
    reset();
    return EVAL_PAGE;
  }

  @Override
  protected void reset()
  {
    super.reset();
    // Only these fields are cleared here, so the bottom action bar flag keeps its last set value
    // when the handler is reused.
    this._itemRendererList = null;
    this._listClass = null;
    this._label = null;
    this._menuCssClass = null;
  }

  /**
   * @return the CSS class to be applied to the list
   */
  public String getListClass()
  {
    return _listClass;
  }

  /**
   * Set a the CSS class to be applied to this list
   *
   * @param className
   */
  public void setListClass(String className)
  {
    this._listClass = className;
  }

  /**
   * @return the list id
   */
  public String getId()
  {
    // The id is the inherited list id, and NavMenuItemTag reads it through getId as its parent id.
    return getListId();
  }

  /**
   * Set the id of the list
   */
  public void setId(String id)
  {
   setListId(id);
  }

  public String getLabel()
  {
    return this._label;
  }

  public void setLabel(String label)
  {
    this._label = label;
  }

  @Override
  public BaseListHelper getListHelper()
  {
    // No list helper is supplied for this list type.
    return null;
  }

  public String getMenuCssClass()
  {
    return _menuCssClass;
  }

  public void setMenuCssClass(String menuCssClass)
  {
    this._menuCssClass = menuCssClass;
  }

  public boolean isShowBottomListActionBar()
  {
    return _showBottomListActionBar;
  }

  public void setShowBottomListActionBar(boolean showBottomListActionBar)
  {
    this._showBottomListActionBar = showBottomListActionBar;
  }

  /**
   * @see blackboard.servlet.renderer.ngui.navmenu.NavMenuItemRendererDelegate#addNavMenuItemRenderer(NavMenuItemRenderer)
   */
  @Override
  public void addNavMenuItemRenderer(NavMenuItemRenderer renderer)
  {
    // Nested NavMenuItemTag.doEndTag calls this when it finds this tag as its delegate, so items
    // are kept in body order.
    this._itemRendererList.add(renderer);
  }



}
