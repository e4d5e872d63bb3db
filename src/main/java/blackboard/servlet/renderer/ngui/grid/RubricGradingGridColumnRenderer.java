package blackboard.servlet.renderer.ngui.grid;

import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;

import java.io.Writer;

/**
 * Renders a column with the values passed in depending on the renderType
 */
public class RubricGradingGridColumnRenderer extends BaseRenderer
{

  //Render_type is either "view" or "edit"
  private String _renderType;
  private String _header;
  /**
   * Set only by the second constructor. View columns keep 0, which is never passed to the view
   * template.
   */
  private int _columnNumber;
  private int _cellWidth;

  /**
   * Constructor for rendering in view only mode
   * @param renderType
   * @param header
   * @param cellWidth
   */
  public RubricGradingGridColumnRenderer(String renderType, String header, int cellWidth)
  {
    _renderType = renderType;
    _header = header;
    _cellWidth = cellWidth;
  }

  /**
   * Constructor for columns not in view only mode
   * @param renderType
   * @param header
   * @param columnNumber
   * @param cellWidth
   */
  public RubricGradingGridColumnRenderer(String renderType, String header, int columnNumber,
      int cellWidth)
  {
    _renderType = renderType;
    _header = header;
    _columnNumber = columnNumber;
    _cellWidth = cellWidth;
  }

  /**
   * Render the column based on if it is edit/view
   * @param {@link Writer} writer
   */
  @Override
  public void render(Writer w)
  {
    RendererTemplate t = null;
    // The match is case-sensitive: only VIEW gets the view template, and every other value renders
    // the edit column. A null render type throws NullPointerException.
    if (_renderType.equals("VIEW"))
    {
      t = RendererTemplateFactory.getInstance().loadTemplate(
          "/grid/rubricGradingGridColumnView.vm");
      t.setParameter("header", _header);
      t.setParameter("cellWidth", _cellWidth);
    }
    else
    {
      t = RendererTemplateFactory.getInstance().loadTemplate(
          "/grid/rubricGradingGridColumnEdit.vm");
      t.setParameter("header", _header);
      t.setParameter("columnNumber", _columnNumber);
      t.setParameter("cellWidth", _cellWidth);
    }
    t.evaluate(w);
  }
}
