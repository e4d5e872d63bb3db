package blackboard.servlet.renderer.ngui.list;

import blackboard.servlet.data.ngui.ListActionItem;
import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;
import blackboard.util.UuidFactory;

import java.io.Writer;
import java.util.List;

/**
 * Renders a drop-down menu of actions in a list action bar. Like {@link ListActionItemRenderer},
 * it renders once for each location of the bar, and the element id of each action is the item id
 * followed by "_top" or "_bottom".
 */
public class ListActionMenuRenderer extends BaseRenderer
{
  private final String _title;
  private final List<ListActionItem> _items;

  /**
   * @param title the label of the menu button
   * @param items the actions of the menu, in display order
   */
  public ListActionMenuRenderer(String title, List<ListActionItem> items)
  {
    _title = title;
    _items = items;
  }

  /**
   * @return the actions of the menu, in display order
   */
  public List<ListActionItem> getItems()
  {
    return _items;
  }

  /**
   * Renders the menu for the bar above the list.
   */
  @Override
  public void render(Writer w)
  {
    render(w, ListActionBarRenderer.TOP);
  }

  /**
   * Renders the menu for the bar at the given location.
   *
   * @param w the writer to render to
   * @param location {@link ListActionBarRenderer#TOP} or {@link ListActionBarRenderer#BOTTOM}
   */
  public void render(Writer w, String location)
  {
    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("list/listActionMenu.vm");
    // A fresh id per rendering ties the menu button to its own drop-down list.
    template.setParameter("menuId", "listActionMenu_" + UuidFactory.createUuid() + "_" + location);
    template.setParameter("title", _title);
    template.setParameter("items", _items);
    template.setParameter("location", location);
    template.evaluate(w);
  }
}
