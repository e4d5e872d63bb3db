package blackboard.servlet.renderer.ngui.palette;

import blackboard.servlet.data.ngui.PaletteActionItem;
import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;
import blackboard.util.UuidFactory;

import java.io.Writer;

/**
 * Renders an action item of a palette: an icon with its tool tip that links to a URL or opens a
 * drop-down list of menu items, followed by the item's extra HTML.
 */
public class PaletteActionItemRenderer extends BaseRenderer
{
  private final PaletteActionItem _item;

  /**
   * @param item the action item to render
   */
  public PaletteActionItemRenderer(PaletteActionItem item)
  {
    _item = item;
  }

  @Override
  public void render(Writer w)
  {
    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("palette/paletteActionItem.vm");
    template.setParameter("id", _item.getId());
    template.setParameter("title", _item.getTitle());
    template.setParameter("iconUrl", _item.getIconUrl());
    template.setParameter("toolTipText", _item.getToolTipText());
    template.setParameter("href", _item.getHref());
    if (_item.getDropdownItems() != null)
    {
      // A fresh id per rendering ties the icon to its own drop-down list.
      template.setParameter("menuId", "paletteActionMenu_" + UuidFactory.createUuid());
      template.setParameter("dropdownItems", _item.getDropdownItems());
    }
    template.setParameter("active", _item.isActive());
    template.setParameter("primary", _item.isPrimary());
    template.setParameter("extraHtml", _item.getExtraHtml());
    template.evaluate(w);
  }
}
