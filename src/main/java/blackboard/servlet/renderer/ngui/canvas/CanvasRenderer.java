package blackboard.servlet.renderer.ngui.canvas;

import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;

import java.io.Writer;
import java.util.List;
import java.util.Map;

/**
 * Draws a canvas: its items' html in order between the action bars and option headers, or the
 * empty message when it has none; a reorderable canvas also gets the controls that let the user
 * reorder the items by keyboard, listing them by title in the current order.
 */
public class CanvasRenderer extends BaseRenderer
{
  private final List<String> _itemsHtml;
  private final String _listId;
  private final boolean _reorderable;
  private final boolean _isTopLevel;
  private final Map<String, String> _itemIdToName;
  private final String _optionHeaderTopHtml;
  private final String _optionHeaderBottomHtml;
  private final String _listActionBarTopHtml;
  private final String _listActionBarBottomHtml;
  private final String _reorderType;
  private final String _emptyMsg;
  private List<String> _orderedIdList;

  /**
   * Takes the canvas as drawn; the item html, the map and the html arguments are null for an
   * empty canvas.
   */
  public CanvasRenderer(List<String> itemsHtml, String listId, boolean reorderable, boolean isTopLevel, Map<String, String> itemIdToName,
      String optionHeaderTopHtml, String optionHeaderBottomHtml, String listActionBarTopHtml, String listActionBarBottomHtml,
      String reorderType, String emptyMsg)
  {
    _itemsHtml = itemsHtml;
    _listId = listId;
    _reorderable = reorderable;
    _isTopLevel = isTopLevel;
    _itemIdToName = itemIdToName;
    _optionHeaderTopHtml = optionHeaderTopHtml;
    _optionHeaderBottomHtml = optionHeaderBottomHtml;
    _listActionBarTopHtml = listActionBarTopHtml;
    _listActionBarBottomHtml = listActionBarBottomHtml;
    _reorderType = reorderType;
    _emptyMsg = emptyMsg;
  }

  /** @param orderedIdList the item ids in their current order */
  public void setOrderedIdList(List<String> orderedIdList)
  {
    _orderedIdList = orderedIdList;
  }

  @Override
  public void render(Writer w)
  {
    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("/canvas/canvas.vm");
    template.setParameter("itemsHtml", _itemsHtml);
    template.setParameter("listId", _listId);
    template.setParameter("reorderable", _reorderable);
    template.setParameter("isTopLevel", _isTopLevel);
    template.setParameter("itemIdToName", _itemIdToName);
    template.setParameter("orderedIdList", _orderedIdList);
    template.setParameter("optionHeaderTopHtml", _optionHeaderTopHtml);
    template.setParameter("optionHeaderBottomHtml", _optionHeaderBottomHtml);
    template.setParameter("listActionBarTopHtml", _listActionBarTopHtml);
    template.setParameter("listActionBarBottomHtml", _listActionBarBottomHtml);
    template.setParameter("reorderType", _reorderType);
    template.setParameter("emptyMsg", _emptyMsg);
    template.evaluate(w);
  }
}
