package blackboard.servlet.renderer.ngui.grid;

import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;

import java.io.Writer;

/**
 * Renders a RubricGrid/List grading/viewing matrix in list view
 * */
public class RubricGradingListViewRenderer extends BaseRenderer
{
  public static final String RENDER_TYPE_START = "START";
  public static final String RENDER_TYPE_END = "END";
  public static final String RENDER_TYPE_GRADE = "GRADE";
  /**
   * GRADE and VIEW are declared, but render handles only START and END and throws for anything
   * else.
   */
  public static final String RENDER_TYPE_VIEW = "VIEW";

  // Render_type is either "START" or "END"
  private String _renderType;
  private String _rubricType;
  private String _rubricId;
  private String _prefix;
  /**
   * Both constructors set the prefix because both the start and end templates receive it. The
   * other fields matter only for START.
   */
  private String _pointsPossible;

  /**
   * Constructor for start of a list or grid
   * @param renderType
   */
  public RubricGradingListViewRenderer(String renderType, String rubricId, String prefix,
      String rubricType, String pointsPossible)
  {
    _renderType = renderType;
    _rubricId = rubricId;
    _prefix = prefix;
    _rubricType = rubricType;
    _pointsPossible = pointsPossible;
  }

  /**
   * Constructor for ending a block
   * @param renderType
   */
  public RubricGradingListViewRenderer(String renderType, String prefix)
  {
    _renderType = renderType;
    _prefix = prefix;
  }

  /**
   * Render the list based on if it is start/end of a block
   * @param {@link Writer} writer
   */
  @Override
  public void render(Writer w)
  {
    // First does the top of the form
    if (_renderType.equals("START"))
    {
      RendererTemplate t = RendererTemplateFactory.getInstance().loadTemplate(
          "/grid/rubricGradingListViewStart.vm");
      t.setParameter("rubricType", _rubricType);
      t.setParameter("rubricId", _rubricId);
      t.setParameter("prefix", _prefix);
      t.setParameter("pointsPossible", _pointsPossible);
      t.evaluate(w);
    }
    else if (_renderType.equals("END"))
    {
      RendererTemplate t = RendererTemplateFactory.getInstance().loadTemplate(
          "/grid/rubricGradingListViewEnd.vm");
      t.setParameter("prefix", _prefix);
      t.evaluate(w);
    }
    else
    {
      // A null render type throws NullPointerException at the first comparison instead of reaching
      // this branch.
      throw new IllegalArgumentException(String.format("Invalid render type: %s", _renderType));
    }
  }
}
