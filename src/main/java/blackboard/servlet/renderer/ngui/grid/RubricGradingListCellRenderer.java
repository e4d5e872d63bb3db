package blackboard.servlet.renderer.ngui.grid;

import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;
import blackboard.util.URLUTF8Encoder;

import java.io.Writer;
import java.util.List;
import java.util.Map;

/**
 * Renders a Rubric List Cell.
 */
public class RubricGradingListCellRenderer extends BaseRenderer
{
  // Render_type is either "view" or "edit"
  private String _renderType;
  private String _header;
  private String _description;
  private String _rubricCellId;
  private int _rowPosition;
  private String _rubricType;
  private List<Map<String, String>> _pointPercentValues;
  /**
   * Only the first constructor sets the JSON. The VIEW branch encodes it, so view instances should
   * come from that constructor.
   */
  private String _pointPercentValuesJson;
  
  /**
   * Constructor for rendering in view only mode
   * @param renderType
   * @param header
   * @param description
   * @param rubricCellId
   * @param rowPosition
   * @param rubricType
   * @param pointPercentValues
   * @param pointPercentValuesJson
   */
  public RubricGradingListCellRenderer(String renderType, String header, String description,
      String rubricCellId, int rowPosition, String rubricType,
      List<Map<String, String>> pointPercentValues, String pointPercentValuesJson)
  {
    _renderType = renderType;
    _header = header;
    _description = description;
    _rubricCellId = rubricCellId;
    _rowPosition = rowPosition;
    _rubricType = rubricType;
    _pointPercentValues = pointPercentValues;
    _pointPercentValuesJson = pointPercentValuesJson;
  }

  /**
   * Constructor for rendering not in view only mode
   * @param renderType
   * @param header
   * @param description
   * @param rubricCellId
   * @param rowPosition
   * @param rubricType
   * @param pointPercentValues
   */
  public RubricGradingListCellRenderer(String renderType, String header, String description,
      String rubricCellId, int rowPosition, String rubricType,
      List<Map<String, String>> pointPercentValues)
  {
    _renderType = renderType;
    _header = header;
    _description = description;
    _rubricCellId = rubricCellId;
    _rowPosition = rowPosition;
    _rubricType = rubricType;
    _pointPercentValues = pointPercentValues;
  }

  /**
   * Render the grid based on if it is in view/edit depending on renderType
   * @param {@link Writer} writer
   */
  @Override
  public void render(Writer w)
  {
    RendererTemplate t = null;
    // Only the exact, case-sensitive value VIEW selects the view template, and every other value
    // renders the edit cell. A null render type throws NullPointerException.
    if (_renderType.equals("VIEW"))
    {
      t = RendererTemplateFactory.getInstance().loadTemplate("/grid/rubricGradingListCellView.vm");
      // Unlike the grid cell, both list templates receive the header and the row position.
      t.setParameter("header", _header);
      t.setParameter("description", _description);
      t.setParameter("rubricCellId", _rubricCellId);
      t.setParameter("rowPosition", _rowPosition);
      t.setParameter("rubricType", _rubricType);
      t.setParameter("pointPercentValues", _pointPercentValues);
      // The JSON form is URL-encoded with the alternate space option before it reaches the
      // template, while the list form is passed unchanged.
      t.setParameter("pointPercentValuesJson",
          URLUTF8Encoder.encode(_pointPercentValuesJson, URLUTF8Encoder.Option.ALTERNATE_SPACE));
    }
    else
    {
      t = RendererTemplateFactory.getInstance().loadTemplate("/grid/rubricGradingListCellEdit.vm");
      t.setParameter("header", _header);
      t.setParameter("description", _description);
      t.setParameter("rubricCellId", _rubricCellId);
      t.setParameter("rowPosition", _rowPosition);
      t.setParameter("rubricType", _rubricType);
      t.setParameter("pointPercentValues", _pointPercentValues);
    }
    t.evaluate(w);
  }
}
