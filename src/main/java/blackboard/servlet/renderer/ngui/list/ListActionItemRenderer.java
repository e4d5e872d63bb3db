package blackboard.servlet.renderer.ngui.list;

import blackboard.servlet.data.ngui.ListActionItem;
import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;

import java.io.Writer;

/**
 * Renders one action of a list action bar. The bar is shown above and below the list, so the
 * action is rendered once for each location; its element id is the item id followed by "_top" or
 * "_bottom", the ids the list's action bar controllers look for. The item's onclick script is run
 * by those controllers once the selection allows it, so it is not written into the markup.
 */
public class ListActionItemRenderer extends BaseRenderer
{
  private final ListActionItem _item;

  /**
   * @param item the action to render
   */
  public ListActionItemRenderer(ListActionItem item)
  {
    _item = item;
  }

  /**
   * @return the action rendered by this renderer
   */
  public ListActionItem getItem()
  {
    return _item;
  }

  /**
   * Renders the action for the bar above the list.
   */
  @Override
  public void render(Writer w)
  {
    render(w, ListActionBarRenderer.TOP);
  }

  /**
   * Renders the action for the bar at the given location.
   *
   * @param w the writer to render to
   * @param location {@link ListActionBarRenderer#TOP} or {@link ListActionBarRenderer#BOTTOM}
   */
  public void render(Writer w, String location)
  {
    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("list/listActionItem.vm");
    template.setParameter("id", _item.getId() + "_" + location);
    template.setParameter("title", _item.getTitle());
    template.setParameter("url", _item.getUrl());
    template.setParameter("cssClass", _item.getCssClass());
    template.setParameter("titleIsDisplayOnly", _item.isTitleIsDisplayOnly());
    template.setParameter("contextMenuId", _item.getContextMenuId());
    template.setParameter("bodyHtml", _item.getBodyHtml(location));
    template.evaluate(w);
  }
}
