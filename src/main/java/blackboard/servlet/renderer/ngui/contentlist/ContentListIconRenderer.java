package blackboard.servlet.renderer.ngui.contentlist;

import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.Renderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Writes out the bulk of the content list - the nav element
 */
public class ContentListIconRenderer extends BaseRenderer
{
  private final List<Renderer> _contentListItemRenderers;
  private boolean _isEmpty;
  private boolean _reorderable;
  private final String _reorderType;
  private final String _emptyMsg;
  private final Map<String, String> _itemIdToNameMap;
  private final String _listId;

  /**
   * @param listId - the id of the list
   * @param contentListItemRenderers - renderers for individual items
   * @param reorderable - whether or not the CL can be reordered
   * @param reorderType - the reorder mechanism, IE: moveContentListItem
   * @param emptyMsg - the message to display if there are no items
   * @param itemIdToNameMap - item ids mapped to item names
   */
  public ContentListIconRenderer(String listId, List<Renderer> contentListItemRenderers, boolean reorderable, String reorderType, String emptyMsg, Map<String, String> itemIdToNameMap)
  {
    // The list is kept as passed and may be null; _isEmpty guards every later iteration of it.
    _contentListItemRenderers = contentListItemRenderers;
    _reorderable = reorderable;
    _isEmpty = false;
    //Don't show the reorder link if the list is empty
    if (_contentListItemRenderers == null || _contentListItemRenderers.size() == 0)
    {
      _reorderable = false;
      _isEmpty = true;
    }

    _itemIdToNameMap = itemIdToNameMap;
    _emptyMsg = emptyMsg;
    _reorderType = reorderType;
    _listId = listId;
  }

  @Override
  public void render(Writer w) throws IOException
  {
    Map<String, String> _itemIdToNameMap1 = new LinkedHashMap<>();
    Map<String, String> _itemIdToNameMap2 = new LinkedHashMap<>();
    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("content-list/contentListIcon.vm");
    List<String> contentListItemsHtml;

//Set parameters in template
    template.setParameter("isEmpty", _isEmpty);
    // The empty message is passed only for an empty list.
    if (_isEmpty)
      template.setParameter("emptyMsg", _emptyMsg);

    template.setParameter("reorderable", _reorderable);
    template.setParameter("reorderType", _reorderType);
    template.setParameter("id", _listId);

    if (_itemIdToNameMap != null)
    {
      template.setParameter("itemIdToNameMap", _itemIdToNameMap);

      // Splits the entries into two maps by alternating position, keeping iteration order. For
      // five entries a to e, map1 gets a, c, e and map2 gets b, d. The split order follows the
      // caller's map type.
      int i = 0;
      for ( Map.Entry<String, String> entry : _itemIdToNameMap.entrySet())
      {
        String key = entry.getKey();
        if ( i% 2 == 0 )
          _itemIdToNameMap1.put(key, entry.getValue());
        else
          _itemIdToNameMap2.put(key, entry.getValue());
        i++;
      }
      template.setParameter("itemIdToNameMap1", _itemIdToNameMap1);
      template.setParameter("itemIdToNameMap2", _itemIdToNameMap2);
    }

    if (!_isEmpty)
    {
      //Process each content list item
      contentListItemsHtml = new ArrayList<>();
      // Each item is rendered to a string first so the template can embed the HTML; an item
      // renderer that throws stops the whole list.
      for (Renderer renderer : _contentListItemRenderers)
      {
        contentListItemsHtml.add(renderer.render());
      }
      if (contentListItemsHtml.size() > 0)
      {
        template.setParameter("contentListItemsHtml", contentListItemsHtml);
      }
    }
    template.evaluate(w);
  }
}
