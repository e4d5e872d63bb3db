package blackboard.servlet.renderer.ngui.palette;

import blackboard.servlet.data.ngui.PaletteItem;
import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;

import java.io.Writer;

/**
 * Renders one item of a palette or of a palette group: a list item holding the item's HTML, with
 * the handle the drag and drop script moves it by when its list is reorderable.
 */
public class PaletteItemRenderer extends BaseRenderer
{
  private final PaletteItem _item;
  private final boolean _reorderable;

  /**
   * @param item the item to render
   * @param reorderable true when the list the item is in can be reordered
   */
  public PaletteItemRenderer(PaletteItem item, boolean reorderable)
  {
    _item = item;
    _reorderable = reorderable;
  }

  @Override
  public void render(Writer w)
  {
    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("palette/paletteItem.vm");
    template.setParameter("id", _item.getId());
    template.setParameter("title", _item.getTitle());
    template.setParameter("className", _item.getClassName());
    template.setParameter("body", _item.getBody());
    template.setParameter("reorderable", _reorderable);
    template.evaluate(w);
  }
}
