package blackboard.servlet.renderer.ngui.list;

import blackboard.servlet.data.ngui.ListActionItem;
import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * Renders the action bar of a list, made of {@link ListActionItemRenderer}s and
 * {@link ListActionMenuRenderer}s in display order. The bar is shown above and below the list;
 * {@link #renderTop()} and {@link #renderBottom()} render the two copies.
 */
public class ListActionBarRenderer extends BaseRenderer
{
  /**
   * Location of the bar above the list.
   */
  public static final String TOP = "top";

  /**
   * Location of the bar below the list.
   */
  public static final String BOTTOM = "bottom";

  private final List<BaseRenderer> _listItemOrMenuRenderers;

  /**
   * @param listItemOrMenuRenderers the item and menu renderers of the bar, in display order; any
   *          other renderer is rendered as it is
   */
  public ListActionBarRenderer(List<BaseRenderer> listItemOrMenuRenderers)
  {
    _listItemOrMenuRenderers = listItemOrMenuRenderers;
  }

  /**
   * @return the item and menu renderers of the bar, in display order
   */
  public List<BaseRenderer> getListItemOrMenuRenderers()
  {
    return _listItemOrMenuRenderers;
  }

  /**
   * @return every action of the bar, those inside menus included, in display order
   */
  public List<ListActionItem> getListActionItems()
  {
    List<ListActionItem> items = new ArrayList<ListActionItem>();
    if (_listItemOrMenuRenderers != null)
    {
      for (BaseRenderer renderer : _listItemOrMenuRenderers)
      {
        if (renderer instanceof ListActionItemRenderer)
        {
          items.add(((ListActionItemRenderer) renderer).getItem());
        }
        else if (renderer instanceof ListActionMenuRenderer)
        {
          items.addAll(((ListActionMenuRenderer) renderer).getItems());
        }
      }
    }
    return items;
  }

  /**
   * @return true when an action of the bar works on selected items, that is, needs at least one
   *         item selected
   */
  public boolean containsBulkActions()
  {
    for (ListActionItem item : getListActionItems())
    {
      if (item.getMinSelected() > 0)
      {
        return true;
      }
    }
    return false;
  }

  /**
   * @return the html of the bar above the list
   * @throws IOException when a renderer of the bar fails to write
   */
  public String renderTop() throws IOException
  {
    StringWriter sw = new StringWriter();
    render(sw, TOP);
    return sw.toString();
  }

  /**
   * @return the html of the bar below the list
   * @throws IOException when a renderer of the bar fails to write
   */
  public String renderBottom() throws IOException
  {
    StringWriter sw = new StringWriter();
    render(sw, BOTTOM);
    return sw.toString();
  }

  /**
   * Renders the bar above the list.
   */
  @Override
  public void render(Writer w) throws IOException
  {
    render(w, TOP);
  }

  private void render(Writer w, String location) throws IOException
  {
    List<String> actionHtmls = new ArrayList<String>();
    if (_listItemOrMenuRenderers != null)
    {
      for (BaseRenderer renderer : _listItemOrMenuRenderers)
      {
        StringWriter sw = new StringWriter();
        if (renderer instanceof ListActionItemRenderer)
        {
          ((ListActionItemRenderer) renderer).render(sw, location);
        }
        else if (renderer instanceof ListActionMenuRenderer)
        {
          ((ListActionMenuRenderer) renderer).render(sw, location);
        }
        else
        {
          renderer.render(sw);
        }
        actionHtmls.add(sw.toString());
      }
    }

    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("list/listActionBar.vm");
    template.setParameter("location", location);
    template.setParameter("actionHtmls", actionHtmls);
    template.evaluate(w);
  }
}
