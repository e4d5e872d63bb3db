package blackboard.servlet.renderer.ngui.grid;

import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;

import java.io.Writer;

/**
 * Renders a RubricGrid/List grading/viewing matrix in grid view
 */
public class RubricGradingGridViewRenderer extends BaseRenderer
{
  public static final String RENDER_TYPE_START = "START";
  public static final String RENDER_TYPE_COL_HEADER = "COL_HEADER";
  public static final String RENDER_TYPE_END = "END";
  public static final String RENDER_TYPE_GRADE = "GRADE";
  /**
   * GRADE and VIEW are declared here, but render accepts only START, COL_HEADER and END and throws
   * for any other value.
   */
  public static final String RENDER_TYPE_VIEW = "VIEW";

  // Render_type is one of the above
  private String _renderType;
  /**
   * Each constructor sets only the fields its render type reads. START uses rubric id, prefix,
   * type, points and the view-only flag. COL_HEADER uses the column HTML and cell width. END uses
   * the prefix alone.
   */
  private String _columnElementsHtml;
  private String _rubricType;
  private String _rubricId;
  private String _prefix;
  private String _pointsPossible;
  private boolean _isViewOnly;
  private int _cellWidth;

  /**
   * Constructor for start of a list or grid
   * @param renderType
   */
  public RubricGradingGridViewRenderer(String renderType, String rubricId, String prefix,
      String rubricType, String pointsPossible, boolean isViewOnly)
  {
    _renderType = renderType;
    _rubricId = rubricId;
    _prefix = prefix;
    _rubricType = rubricType;
    _pointsPossible = pointsPossible;
    _isViewOnly = isViewOnly;
  }

  /**
   * Renders the column headers
   * @param renderType
   * @param columnElementsHtml
   */
  public RubricGradingGridViewRenderer(String renderType, String columnElementsHtml, int cellWidth)
  {
    _renderType = renderType;
    _columnElementsHtml = columnElementsHtml;
    _cellWidth = cellWidth;
  }

  /**
   * Constructor for ending a block
   * @param renderType
   */
  public RubricGradingGridViewRenderer(String renderType, String prefix)
  {
    _renderType = renderType;
    _prefix = prefix;
  }

  /**
   * Render the grid based on if it is start/end of a block or the column headers
   * @param {@link Writer} writer
   */
  @Override
  public void render(Writer w)
  {
    // First does the top of the form
    if (_renderType.equals(RENDER_TYPE_START))
    {
      RendererTemplate t = RendererTemplateFactory.getInstance().loadTemplate(
          "/grid/rubricGradingGridViewStart.vm");
      t.setParameter("rubricType", _rubricType);
      t.setParameter("rubricId", _rubricId);
      t.setParameter("prefix", _prefix);
      t.setParameter("pointsPossible", _pointsPossible);
      t.setParameter("isViewOnly", _isViewOnly);
      t.evaluate(w);
    }
    else if (_renderType.equals(RENDER_TYPE_COL_HEADER))
    {
      RendererTemplate t = RendererTemplateFactory.getInstance().loadTemplate(
          "/grid/rubricGradingGridViewColHeaders.vm");
      t.setParameter("columnElementsHtml", _columnElementsHtml);
      t.setParameter("cellWidth", _cellWidth);
      t.evaluate(w);
    }
    else if (_renderType.equals(RENDER_TYPE_END))
    {
      RendererTemplate t = RendererTemplateFactory.getInstance().loadTemplate(
          "/grid/rubricGradingGridViewEnd.vm");
      t.setParameter("prefix", _prefix);
      t.evaluate(w);
    }
    else
    {
      // Unknown or mismatched render types fail here instead of writing nothing, so a mistyped
      // constant shows up at render time.
      throw new IllegalArgumentException(String.format("Invalid render type: %s", _renderType));
    }
  }
}
