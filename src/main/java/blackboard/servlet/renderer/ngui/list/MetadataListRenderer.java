/*
 * Renders a metadata list by handing a div id prefix and a list of ItemDetail entries to the
 * metadataList.vm template, which writes its output to the given writer.
 */
package blackboard.servlet.renderer.ngui.list;

import blackboard.servlet.data.ngui.ItemDetail;
import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;

import java.io.Writer;
import java.util.List;

public class MetadataListRenderer extends BaseRenderer
{

  private final String _metadataDivIdPrefix;
  private final List<ItemDetail> _items;
  
  public MetadataListRenderer(String metaDataDivIdPrefix, List<ItemDetail> itemDetails)
  {
    _metadataDivIdPrefix = metaDataDivIdPrefix;
    _items = itemDetails;
  }

  @Override
  public void render(Writer w)
  {
    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("/list/metadataList.vm");
    // A null or empty item list throws IllegalArgumentException before any parameter is set, so
    // nothing reaches the writer, though the template has already been loaded.
    if (null == _items || _items.size() <1)
      throw new IllegalArgumentException("Meta data List should have at least one action menu item");
    template.setParameter("metadataDivIdPrefix", _metadataDivIdPrefix);
    template.setParameter("itemLists", _items);
    template.evaluate(w);
    
  }
}
