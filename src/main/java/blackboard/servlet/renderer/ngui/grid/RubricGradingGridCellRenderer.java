package blackboard.servlet.renderer.ngui.grid;

import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;
import blackboard.util.URLUTF8Encoder;

import java.io.Writer;
import java.util.List;
import java.util.Map;

/**
 * Renders a Rubric Grid Cell.
 */
public class RubricGradingGridCellRenderer extends BaseRenderer
{
  // Render_type is either "view" or "edit"
  private String _renderType;
  private String _description;
  private String _rubricCellId;
  private int _rowPosition;
  private String _rubricType;
  private List<Map<String, String>> _pointPercentValues;
  /**
   * Set only by the view-mode constructor. The edit constructor leaves it null, and the edit
   * template never receives it.
   */
  private String _pointPercentValuesJson;

  /**
   * Constructor for rendering in view only mode
   * @param renderType
   * @param description
   * @param rubricCellId
   * @param rubricType
   * @param pointPercentValues
   * @param pointPercentValuesJson
   */
  public RubricGradingGridCellRenderer(String renderType, String description, String rubricCellId,
      String rubricType, List<Map<String, String>> pointPercentValues,
      String pointPercentValuesJson)
  {
    _renderType = renderType;
    _description = description;
    _rubricCellId = rubricCellId;
    _rubricType = rubricType;
    _pointPercentValues = pointPercentValues;
    _pointPercentValuesJson = pointPercentValuesJson;
  }

  /**
   * Constructor for rendering in edit mode
   * @param renderType
   * @param description
   * @param rubricCellId
   * @param rowPosition
   * @param rubricType
   * @param pointPercentValues
   */
  public RubricGradingGridCellRenderer(String renderType, String description, String rubricCellId,
      int rowPosition, String rubricType, List<Map<String, String>> pointPercentValues)
  {
    _renderType = renderType;
    _description = description;
    _rubricCellId = rubricCellId;
    // Only the edit constructor sets the row position. View instances keep the default 0, which
    // the VIEW branch never passes on.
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
    // Only the exact string VIEW selects the view template. Any other value, including lowercase
    // view or edit, falls through to the edit template. A null render type throws
    // NullPointerException here.
    if (_renderType.equals("VIEW"))
    {
      t = RendererTemplateFactory.getInstance().loadTemplate("/grid/rubricGradingGridCellView.vm");
      t.setParameter("description", _description);
      t.setParameter("rubricCellId", _rubricCellId);
      t.setParameter("rubricType", _rubricType);
      t.setParameter("pointPercentValues", _pointPercentValues);
      // The JSON form is URL-encoded before it reaches the template, while the list form in
      // pointPercentValues is passed as is.
      t.setParameter(
          "pointPercentValuesJson",
          URLUTF8Encoder.encode(_pointPercentValuesJson,
              URLUTF8Encoder.Option.ALTERNATE_SPACE));
    }
    else
    {
      t = RendererTemplateFactory.getInstance().loadTemplate("/grid/rubricGradingGridCellEdit.vm");
      t.setParameter("description", _description);
      t.setParameter("rubricCellId", _rubricCellId);
      t.setParameter("rowPosition", _rowPosition);
      t.setParameter("rubricType", _rubricType);
      t.setParameter("pointPercentValues", _pointPercentValues);
    }
    t.evaluate(w);
  }
}
