/*
 * Renders a picker list through the picker/pickerList.vm template, passing the table data, column
 * metadata and display options taken by the constructor. Several parameters are set only when a
 * condition holds, so otherwise the template never sees them: row data only for a non-empty list,
 * reorder details only when reordering is on, and the empty message only in read-only mode.
 * setReadOnly is the one switch that can change after construction, and it must be called before
 * render to take effect.
 */
package blackboard.servlet.renderer.ngui.picker;

import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;
import blackboard.servlet.tags.ngui.picker.PickerListElementTag;

import java.io.Writer;
import java.util.List;

public class PickerListRenderer extends BaseRenderer
{

  public PickerListRenderer(String id, List<List<String>> listData, boolean hideTableStructure, List<PickerListElementTag.Metadata> columnMetadataList, boolean reorderable,
      String reorderType, String summary, String rowHeaderId, List<String> itemIds, List<String> itemNames, String emptyMsg)
  {
    _id = id;
    _listData = listData;
    _hideTableStructure = hideTableStructure;
    _columnMetadataList = columnMetadataList;
    _reorderable = reorderable;
    _reorderType = reorderType;
    _summary = summary;
    _rowHeaderId = rowHeaderId;
    _itemIds = itemIds;
    _itemNames = itemNames;
    _emptyMsg = emptyMsg;
  }

  public void setReadOnly(boolean readOnly)
  {
    _readOnly = readOnly;
  }

  public void render(Writer writer)
  {
    RendererTemplate renderertemplate = RendererTemplateFactory.getInstance().loadTemplate("picker/pickerList.vm");
    renderertemplate.setParameter("id", _id);
    // A null or empty list leaves listData unset instead of passing an empty list; with zero rows
    // the template gets no listData key at all.
    if((_listData != null) && (_listData.size() > 0))
      renderertemplate.setParameter("listData", _listData);
    renderertemplate.setParameter("hideTableStructure", _hideTableStructure);
    renderertemplate.setParameter("columnMetadataList", _columnMetadataList);
    renderertemplate.setParameter("reorderable", _reorderable);
    // reorderType, itemIds and itemNames are not passed when reordering is off, so they are not
    // read in that case.
    if(_reorderable)
    {
      renderertemplate.setParameter("reorderType", _reorderType);
      renderertemplate.setParameter("itemIds", _itemIds);
      renderertemplate.setParameter("itemNames", _itemNames);
    }
    renderertemplate.setParameter("summary", _summary);
    renderertemplate.setParameter("rowHeaderId", _rowHeaderId);
    // isReadOnly is only ever set to true here; when read-only is off, neither it nor emptyMsg
    // reaches the template.
    if(_readOnly)
    {
      renderertemplate.setParameter("isReadOnly", _readOnly);
      renderertemplate.setParameter("emptyMsg", _emptyMsg);
    }
    renderertemplate.evaluate(writer);
  }

  private final String _id;
  private final List<List<String>> _listData;
  private boolean _hideTableStructure;
  private final List<PickerListElementTag.Metadata> _columnMetadataList;
  private final boolean _reorderable;
  private final String _reorderType;
  private final String _summary;
  private final String _rowHeaderId;
  private final List<String> _itemIds;
  private final List<String> _itemNames;
  private final String _emptyMsg;
  private boolean _readOnly;
}
