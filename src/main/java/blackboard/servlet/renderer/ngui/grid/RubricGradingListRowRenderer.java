package blackboard.servlet.renderer.ngui.grid;

import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;

import java.io.Writer;

/**
 * Renders a Rubric List row.
 */
public class RubricGradingListRowRenderer extends BaseRenderer
{
  // Render_type is one of "START", "END", "VIEW" or "GRADE"
  private String _renderType;
  private String _header;
  private String _rubricRowId;
  /**
   * The first constructor serves VIEW and GRADE, which read the header and rubric type. The second
   * serves START and END, which read the row id and, for END, the view-only flag.
   */
  private boolean _isViewOnly;
  private String _rubricType;

  /**
   * Constructor for building an edit header cell
   * @param renderType
   * @param header
   * @param rubricRowId
   * @param rubricType
   */
  public RubricGradingListRowRenderer(String renderType, String header, String rubricRowId,
      String rubricType)
  {
    _renderType = renderType;
    _header = header;
    _rubricRowId = rubricRowId;
    _rubricType = rubricType;
  }

  /**
   * Constructor for data or view grading fields
   * @param renderType
   * @param rubricRowId
   */
  public RubricGradingListRowRenderer(String renderType, String rubricRowId, boolean isViewOnly)
  {
    _renderType = renderType;
    _rubricRowId = rubricRowId;
    _isViewOnly = isViewOnly;
  }

  /**
   * Render the grid based on if it is in view/edit depending on renderType
   * @param {@link Writer} writer
   */
  @Override
  public void render(Writer w)
  {
    if (_renderType.equals("START"))
    {
      RendererTemplate t = RendererTemplateFactory.getInstance().loadTemplate(
          "/grid/rubricGradingListRowStart.vm");
      t.setParameter("rubricRowId", _rubricRowId);
      t.evaluate(w);
    }
    else if (_renderType.equals("END"))
    {
      RendererTemplate t = RendererTemplateFactory.getInstance().loadTemplate(
          "/grid/rubricGradingListRowEnd.vm");
      t.setParameter("rubricRowId", _rubricRowId);
      t.setParameter("isViewOnly", _isViewOnly);
      t.evaluate(w);
    }
    else if (_renderType.equals("VIEW"))
    {
      RendererTemplate t = RendererTemplateFactory.getInstance().loadTemplate(
          "/grid/rubricGradingListRowView.vm");
      t.setParameter("header", _header);
      t.evaluate(w);
    }
    else if (_renderType.equals("GRADE"))
    {
      // GRADE renders the edit template, the only one given the rubric type.
      RendererTemplate t = RendererTemplateFactory.getInstance().loadTemplate(
          "/grid/rubricGradingListRowEdit.vm");
      t.setParameter("header", _header);
      t.setParameter("rubricType", _rubricType);
      t.evaluate(w);
    }
    else
    {
      // Any value outside START, END, VIEW and GRADE, compared case-sensitively, throws instead of
      // writing nothing.
      throw new IllegalArgumentException(String.format("Invalid render type specified: %s",
          _renderType));
    }
  }

}
