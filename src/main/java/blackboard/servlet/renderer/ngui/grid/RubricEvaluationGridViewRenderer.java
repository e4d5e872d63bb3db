/*
 * Renders three separate pieces of a rubric evaluation grid: the opening markup, the column header
 * row, and the closing block with totals, override and comments. Each piece has its own
 * constructor and template, and the render type given at construction decides which template
 * render fills. Fields that the chosen constructor does not set keep their defaults of null, zero
 * or false. The alignment value is added to every template after the branch.
 */
package blackboard.servlet.renderer.ngui.grid;

import blackboard.platform.intl.BundleManagerFactory;
import blackboard.platform.intl.LocalizationUtil;
import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;
import blackboard.servlet.util.TagUtil;

import java.io.Writer;
import java.util.List;

public class RubricEvaluationGridViewRenderer extends BaseRenderer {

    /**
     * START is never compared directly. Any type that is neither COL_HEADER nor END renders the
     * start template.
     */
    public static final String RENDER_TYPE_START = "START";
    public static final String RENDER_TYPE_END = "END";
    public static final String RENDER_TYPE_COL_HEADER = "COL_HEADER";

    private final String _renderType;
    private final String _identifier;
    private int _colListSize;
    private String _columnLabel;
    private String _rowLabel;
    private List<String> _columnElementsHtmlList;
    private boolean _isReadOnly;
    private int _rowElementsSizePlusOne;
    private boolean _isNumeric;
    private float _scoredPoints;
    private String _rubricScoringPoints;
    private String _overrideValue;
    private String _rubricScoringViewTotalPoints;
    private String _rubricScoringViewAdjustedPoints;
    private String _comments;
    private String _spellCheckRendererHtmlForGrid;
    private String _elementId;
    private String _summary;

    /**
     * Constructor for COL_HEADER: column count, column and row labels, and the list of column
     * element strings for the header.
     */
    public RubricEvaluationGridViewRenderer(String renderType, String identifier, int colListSize, String columnLabel, String rowLabel, List<String> columnElementsHtmlList) {
        _renderType = renderType;
        _identifier = identifier;
        _colListSize = colListSize;
        _columnLabel = columnLabel;
        _rowLabel = rowLabel;
        _columnElementsHtmlList = columnElementsHtmlList;
    }

    /**
     * Constructor for START: the read-only flag, identifier, element id and summary text.
     */
    public RubricEvaluationGridViewRenderer(String renderType, boolean isReadOnly, String identifier, String elementId, String summary) {
        _renderType = renderType;
        _isReadOnly = isReadOnly;
        _identifier = identifier;
        _elementId = elementId;
        _summary = summary;
    }

    /**
     * Constructor for END: the scoring, override and comment values for the closing block.
     * rowElementsSizePlusOne is passed to the template unchanged.
     */
    public RubricEvaluationGridViewRenderer(String renderType,
                                            boolean isReadOnly, int rowElementsSizePlusOne, boolean isNumeric, String identifier,
                                            float scoredPoints, String rubricScoringPoints, String overrideValue,
                                            String rubricScoringViewTotalPoints, String rubricScoringViewAdjustedPoints,
                                            String comments, String spellCheckRendererHtmlForGrid) {
        _renderType = renderType;
        _isReadOnly = isReadOnly;
        _rowElementsSizePlusOne = rowElementsSizePlusOne;
        _isNumeric = isNumeric;
        _identifier = identifier;
        _scoredPoints = scoredPoints;
        _rubricScoringPoints = rubricScoringPoints;
        _overrideValue = overrideValue;
        _rubricScoringViewTotalPoints = rubricScoringViewTotalPoints;
        _rubricScoringViewAdjustedPoints = rubricScoringViewAdjustedPoints;
        _comments = comments;
        _spellCheckRendererHtmlForGrid = spellCheckRendererHtmlForGrid;

    }

    public void render(Writer w) {
        RendererTemplate template = null;
        String _align = TagUtil.getAlignAttrValue(TagUtil.RelativeAlignment.INVERSE);

        // Because equals is called on the field, a null render type throws NullPointerException
        // here.
        if (_renderType.equals(RENDER_TYPE_COL_HEADER)) {
            template = RendererTemplateFactory.getInstance().loadTemplate("/grid/rubricEvaluationGridViewColHeaders.vm");
            template.setParameter("identifier", _identifier);
            template.setParameter("colListSize", _colListSize);
            template.setParameter("columnLabel", _columnLabel);
            template.setParameter("rowLabel", _rowLabel);
            template.setParameter("columnElementsHtmlList", _columnElementsHtmlList);
        }
        else if (_renderType.equals(RENDER_TYPE_END)) {
            //it is end
            template = RendererTemplateFactory.getInstance().loadTemplate("/grid/rubricEvaluationGridViewEnd.vm");
            // grid.total.text and grid.changeto.text are both filled with the rubric scoring
            // points string, for example 20. The override and comments messages take no argument.
            String _gridTotalText = BundleManagerFactory.getInstance().getBundle("rubrics").getString("grid.total.text", _rubricScoringPoints);
            String _gridOverrideMsg = LocalizationUtil.getBundleString("rubrics", "grid.override.msg");
            String _gridCommentsMsg = LocalizationUtil.getBundleString("rubrics", "grid.comments.msg");
            String _gridChangetoText = BundleManagerFactory.getInstance().getBundle("rubrics").getString("grid.changeto.text", _rubricScoringPoints);

            template.setParameter("isReadOnly", _isReadOnly);
            template.setParameter("rowElementsSizePlusOne", _rowElementsSizePlusOne);
            template.setParameter("isNumeric", _isNumeric);
            template.setParameter("gridTotalText", _gridTotalText);
            template.setParameter("identifier", _identifier);
            // scoredPoints is passed as a float, separate from the string point values used in the
            // messages.
            template.setParameter("scoredPoints", _scoredPoints);
            template.setParameter("gridChangetoText", _gridChangetoText);
            template.setParameter("overrideValue", _overrideValue);
            template.setParameter("rubricScoringViewTotalPoints", _rubricScoringViewTotalPoints);
            template.setParameter("rubricScoringViewAdjustedPoints", _rubricScoringViewAdjustedPoints);
            template.setParameter("gridOverrideMsg", _gridOverrideMsg);
            template.setParameter("gridCommentsMsg", _gridCommentsMsg);
            template.setParameter("comments", _comments);
            template.setParameter("spellCheckRendererHtmlForGrid", _spellCheckRendererHtmlForGrid);
        }
        else {
            //it is start
            template = RendererTemplateFactory.getInstance().loadTemplate("/grid/rubricEvaluationGridViewStart.vm");
            // The start branch reads only the four fields set by the START constructor.
            template.setParameter("isReadOnly", _isReadOnly);
            template.setParameter("identifier", _identifier);
            template.setParameter("elementId", _elementId);
            template.setParameter("summary", _summary);
        }

        template.setParameter("align", _align);
        template.evaluate(w);
    }
}
