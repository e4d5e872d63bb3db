package blackboard.servlet.renderer.ngui.palette;

import blackboard.servlet.data.ngui.PaletteItem;
import blackboard.servlet.data.ngui.PaletteItemGroup;
import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;
import blackboard.util.TextFormat;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * Renders a group of a palette: its title (a link when the group has one) with the link that
 * expands and collapses it, and the list of its items. The element ids start with the group id
 * escaped for HTML, as the palette's expander and reordering scripts look them up: "_groupContents"
 * for the list, "_groupExpanderLink" for the expander and "_reorderControls" for the reordering
 * controls of a reorderable group.
 */
public class PaletteItemGroupRenderer extends BaseRenderer
{
  private final PaletteItemGroup _group;

  /**
   * @param group the group to render
   */
  public PaletteItemGroupRenderer(PaletteItemGroup group)
  {
    _group = group;
  }

  @Override
  public void render(Writer w) throws IOException
  {
    List<String> itemHtmls = new ArrayList<String>();
    if (_group.getItems() != null)
    {
      for (PaletteItem item : _group.getItems())
      {
        itemHtmls.add(new PaletteItemRenderer(item, _group.isReorderable()).render());
      }
    }

    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("palette/paletteItemGroup.vm");
    template.setParameter("groupId", TextFormat.escape(_group.getId()));
    template.setParameter("title", _group.getTitle());
    template.setParameter("href", _group.getHref());
    template.setParameter("hrefTitle", _group.getHrefTitle());
    template.setParameter("imgTitle", _group.getImgTitle());
    template.setParameter("target", _group.getTarget());
    template.setParameter("reorderable", _group.isReorderable());
    template.setParameter("reorderType", _group.getReorderType());
    template.setParameter("dynamicLoading", _group.isDynamicLoading());
    template.setParameter("items", _group.getItems());
    template.setParameter("itemHtmls", itemHtmls);
    template.evaluate(w);
  }
}
