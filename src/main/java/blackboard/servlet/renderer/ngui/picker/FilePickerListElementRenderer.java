package blackboard.servlet.renderer.ngui.picker;

import blackboard.servlet.data.ngui.FilePickerFile;
import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;

import java.io.Writer;

/**
 * Renders a single FilePickerFile entry for use within a
 * collection of FilePickerFiles.
 */
public class FilePickerListElementRenderer extends BaseRenderer
{
  /**
   * Fields are final and only read in render, so one instance renders the same element each time.
   */
  private final String _pickerName;
  private final boolean _isModeReadOnly;
  private final FilePickerFile _item;
  private final String _type;
  private final String _rowId;

  /**
   *
   * @param pickerName
   *          The name of picker to which this element is related
   * @param isModeReadOnly
   *          Indicates if the renderer should rendering in a read-only fashion
   * @param type
   *          Indicates if the rendered element should represent a "selected" or
   *          "currently attached" file
   * @param item
   *          The FilePickerFile for which this entry is being rendered
   * @param rowId
   *          The id that uniquely identifies the row being rendered with in the list
   *          of element
   */
  public FilePickerListElementRenderer(
    String pickerName, boolean isModeReadOnly,
    String type, FilePickerFile item,
    String rowId)
  {
    _pickerName = pickerName;
    _isModeReadOnly = isModeReadOnly;
    _item = item;
    _type = type;
    _rowId = rowId;
  }

  @Override
  public void render(Writer w)
  {
    // All values are passed as given with no null checks, so the template must cope with a null
    // item, type or row id.
    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("picker/filePickerListElement.vm");

    template.setParameter("pickerName", _pickerName);
    template.setParameter("isModeReadOnly", _isModeReadOnly);
    template.setParameter("type", _type);
    template.setParameter("item", _item);
    // The row id separates this row from its siblings, so callers must keep it distinct within one
    // picker list.
    template.setParameter("rowId", _rowId);
    
    template.evaluate(w);
  }

}
