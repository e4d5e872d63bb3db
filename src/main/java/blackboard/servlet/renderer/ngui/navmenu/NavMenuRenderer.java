package blackboard.servlet.renderer.ngui.navmenu;

import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;

import java.io.Writer;
import java.util.List;
import java.util.Map;

/**
 * Draws a navigation menu: its label, the menu's own body, its entries' html in order between the
 * action bars and option headers (the bottom action bar only when asked for), with the entry ids in
 * order and their titles for the menu's script.
 */
public class NavMenuRenderer extends BaseRenderer
{
  private final List<String> _itemsHtml;
  private final String _listId;
  private final Map<String, String> _itemIdToLabel;
  private final String _label;
  private final String _menuCssClass;
  private final String _bodyHtml;
  private final boolean _showBottomListActionBar;
  private final String _listActionBarTopHtml;
  private final String _listActionBarBottomHtml;
  private final String _optionHeaderTopHtml;
  private final String _optionHeaderBottomHtml;
  private List<String> _orderedIdList;

  /**
   * Takes the menu as drawn; the entry html and the map are null for a menu without entries.
   */
  public NavMenuRenderer(List<String> itemsHtml, String listId, Map<String, String> itemIdToLabel, String label, String menuCssClass,
      String bodyHtml, boolean showBottomListActionBar, String listActionBarTopHtml, String listActionBarBottomHtml,
      String optionHeaderTopHtml, String optionHeaderBottomHtml)
  {
    _itemsHtml = itemsHtml;
    _listId = listId;
    _itemIdToLabel = itemIdToLabel;
    _label = label;
    _menuCssClass = menuCssClass;
    _bodyHtml = bodyHtml;
    _showBottomListActionBar = showBottomListActionBar;
    _listActionBarTopHtml = listActionBarTopHtml;
    _listActionBarBottomHtml = listActionBarBottomHtml;
    _optionHeaderTopHtml = optionHeaderTopHtml;
    _optionHeaderBottomHtml = optionHeaderBottomHtml;
  }

  /** @param orderedIdList the entry ids in their current order */
  public void setOrderedIdList(List<String> orderedIdList)
  {
    _orderedIdList = orderedIdList;
  }

  @Override
  public void render(Writer w)
  {
    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("/navmenu/navMenu.vm");
    template.setParameter("itemsHtml", _itemsHtml);
    template.setParameter("listId", _listId);
    template.setParameter("itemIdToLabel", _itemIdToLabel);
    template.setParameter("orderedIdList", _orderedIdList);
    template.setParameter("label", _label);
    template.setParameter("menuCssClass", _menuCssClass);
    template.setParameter("bodyHtml", _bodyHtml);
    template.setParameter("listActionBarTopHtml", _listActionBarTopHtml);
    template.setParameter("listActionBarBottomHtml", _showBottomListActionBar ? _listActionBarBottomHtml : null);
    template.setParameter("optionHeaderTopHtml", _optionHeaderTopHtml);
    template.setParameter("optionHeaderBottomHtml", _optionHeaderBottomHtml);
    template.evaluate(w);
  }
}
