package blackboard.servlet.renderer.ngui.hierarchylist;

import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;

import java.io.Writer;
import java.util.List;
import java.util.Map;

/**
 * Draws a hierarchy list: its label, its items' html in order between the action bars and option
 * headers (the bottom action bar only when asked for), and for a reorderable list the keyboard
 * reordering controls listing the items by title in their current order.
 */
public class HierarchyListRenderer extends BaseRenderer
{
  private final List<String> _itemsHtml;
  private final String _listId;
  private final boolean _reorderable;
  private final String _reorderType;
  private final boolean _isTopLevel;
  private final String _listActionBarTopHtml;
  private final String _listActionBarBottomHtml;
  private final String _optionHeaderTopHtml;
  private final String _optionHeaderBottomHtml;
  private final boolean _showBottomListActionBar;
  private final Map<String, String> _itemIdToName;
  private final String _label;
  private List<String> _orderedIdList;

  /**
   * Takes the list as drawn; the item html and the map are null for a list without items.
   */
  public HierarchyListRenderer(List<String> itemsHtml, String listId, boolean reorderable, String reorderType, boolean isTopLevel,
      String listActionBarTopHtml, String listActionBarBottomHtml, String optionHeaderTopHtml, String optionHeaderBottomHtml,
      boolean showBottomListActionBar, Map<String, String> itemIdToName, String label)
  {
    _itemsHtml = itemsHtml;
    _listId = listId;
    _reorderable = reorderable;
    _reorderType = reorderType;
    _isTopLevel = isTopLevel;
    _listActionBarTopHtml = listActionBarTopHtml;
    _listActionBarBottomHtml = listActionBarBottomHtml;
    _optionHeaderTopHtml = optionHeaderTopHtml;
    _optionHeaderBottomHtml = optionHeaderBottomHtml;
    _showBottomListActionBar = showBottomListActionBar;
    _itemIdToName = itemIdToName;
    _label = label;
  }

  /** @param orderedIdList the item ids in their current order */
  public void setOrderedIdList(List<String> orderedIdList)
  {
    _orderedIdList = orderedIdList;
  }

  @Override
  public void render(Writer w)
  {
    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("/hierarchyList/hierarchyList.vm");
    template.setParameter("itemsHtml", _itemsHtml);
    template.setParameter("listId", _listId);
    template.setParameter("reorderable", _reorderable);
    template.setParameter("reorderType", _reorderType);
    template.setParameter("isTopLevel", _isTopLevel);
    template.setParameter("listActionBarTopHtml", _listActionBarTopHtml);
    template.setParameter("listActionBarBottomHtml", _showBottomListActionBar ? _listActionBarBottomHtml : null);
    template.setParameter("optionHeaderTopHtml", _optionHeaderTopHtml);
    template.setParameter("optionHeaderBottomHtml", _optionHeaderBottomHtml);
    template.setParameter("itemIdToName", _itemIdToName);
    template.setParameter("orderedIdList", _orderedIdList);
    template.setParameter("label", _label);
    template.evaluate(w);
  }
}
