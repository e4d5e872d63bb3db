package blackboard.servlet.renderer.ngui.hierarchylist;

import blackboard.servlet.data.ngui.ItemDetail;
import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;
import blackboard.servlet.tags.ngui.hierarchylist.HierarchyListItemTag;

import java.io.Writer;
import java.util.List;

/**
 * Draws one item of a hierarchy list: its title (in its color), details, body, option element,
 * context menu and the lists nested in it. The item's values are read from its tag when the
 * renderer is made, before the tag is reset for its next use.
 */
public class HierarchyListItemRenderer extends BaseRenderer
{
  private final String _id;
  private final String _title;
  private final String _titleColor;
  private final List<ItemDetail> _itemDetails;
  private final String _itemDetailsClass;
  private final boolean _reorderable;
  private final String _parentId;
  private final boolean _isTopLevel;
  private final String _bodyHtml;
  private final String _contextMenuHtml;
  private final List<String> _sublistHtmls;
  private final String _optionElementHtml;

  /**
   * @param item the item tag the values are read from
   * @param isTopLevel whether the item belongs to a list not nested in another
   * @param bodyHtml the item's body
   * @param contextMenuHtml the item's context menu, or null
   * @param sublistHtmls the lists nested in the item, or null
   * @param optionElementHtml the item's option element, or null
   */
  public HierarchyListItemRenderer(HierarchyListItemTag item, boolean isTopLevel, String bodyHtml, String contextMenuHtml,
      List<String> sublistHtmls, String optionElementHtml)
  {
    _id = item.getId();
    _title = item.getTitle();
    _titleColor = item.getTitleColor();
    _itemDetails = item.getItemDetails();
    _itemDetailsClass = item.getItemDetailsClass();
    _reorderable = item.isReorderable();
    _parentId = item.getParentId();
    _isTopLevel = isTopLevel;
    _bodyHtml = bodyHtml;
    _contextMenuHtml = contextMenuHtml;
    _sublistHtmls = sublistHtmls;
    _optionElementHtml = optionElementHtml;
  }

  /** @return the item id */
  public String getId()
  {
    return _id;
  }

  /** @return the item title */
  public String getTitle()
  {
    return _title;
  }

  @Override
  public void render(Writer w)
  {
    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("/hierarchyList/hierarchyListItem.vm");
    template.setParameter("id", _id);
    template.setParameter("title", _title);
    template.setParameter("titleColor", _titleColor);
    template.setParameter("itemDetails", _itemDetails);
    template.setParameter("itemDetailsClass", _itemDetailsClass);
    template.setParameter("reorderable", _reorderable);
    template.setParameter("parentId", _parentId);
    template.setParameter("isTopLevel", _isTopLevel);
    template.setParameter("bodyHtml", _bodyHtml);
    template.setParameter("contextMenuHtml", _contextMenuHtml);
    template.setParameter("sublistHtmls", _sublistHtmls);
    template.setParameter("optionElementHtml", _optionElementHtml);
    template.evaluate(w);
  }
}
