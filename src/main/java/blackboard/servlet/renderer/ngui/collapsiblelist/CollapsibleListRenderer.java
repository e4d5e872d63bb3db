package blackboard.servlet.renderer.ngui.collapsiblelist;

import blackboard.servlet.data.ngui.CollapsibleListItem;
import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;

import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

public class CollapsibleListRenderer extends BaseRenderer
{
  /** Values that are also available to subclasses */
  protected List<CollapsibleListItem> _listItems = new ArrayList<>();
  protected String _id;


  /**
   * @param id - DOM ID to apply to the list elements.
   * @param items - list of CollapsibleListItems
   */
  public CollapsibleListRenderer(String id, List<CollapsibleListItem> items)
  {
    _id = id;
    // The caller's list is stored as given, replacing the empty default; passing null leaves the
    // template with a null "listItems".
    _listItems = items;
  }


  /**
   * Writes the collapsible list template including the defined list elements and
   * any of their children items.
   */
  @Override
  public void render(Writer w)
  {
    // The template is loaded fresh on each render, so setters called between renders take effect
    // on the next call.
    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("collapsible-list/collapsibleList.vm");

    // Set values in the template
    template.setParameter("id", _id);
    template.setParameter("listItems", _listItems);

    // Evaluate the template
    template.evaluate(w);
  }

  /**
   * Replaces the list wholesale; items are not merged with the previous list.
   */
  public void setListItems(List<CollapsibleListItem> items)
  {
    _listItems = items;
  }

  public void setId(String id)
  {
    _id = id;
  }
}
