/*
 * Renders one cell of a rubric evaluation grid with rubricEvaluationCellEdit.vm or
 * rubricEvaluationCellView.vm, depending on the render type. Both branches format the cell's point
 * value with the rubric.eval.points bundle message. Edit mode adds an accessible description built
 * from the row and column titles, and view mode adds a rubric.answer text built from the same
 * titles. The alignment value is shared and set after the branch.
 */
package blackboard.servlet.renderer.ngui.grid;

import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;
import blackboard.servlet.util.TagUtil;

import java.io.Writer;

/**
 * Renders a single rubric evaluation cell, either editable or read-only.
 */
public class RubricEvaluationCellRenderer extends BaseRenderer {
    /**
     * Only EDIT picks the edit template, and any other value renders the view template. Because
     * equals is called on the field, a null render type throws NullPointerException.
     */
    public static final String RENDER_TYPE_EDIT = "EDIT";
    public static final String RENDER_TYPE_VIEW = "VIEW";

    private final String _renderType;
    private final String _elementId;
    private final boolean _isSelected;
    private final boolean _isNumeric;
    private final String _valueAttribute;
    private String _rowElementId;
    private String _description;
    private String _attributeHtml;
    private String _identifier;
    private String _rowTitle;
    private String _columnTitle;

    /**
     * Full constructor, which also takes the row element id and extra attribute markup; only the
     * edit template receives these two. A null description or null attribute markup becomes an
     * empty string.
     */
    public RubricEvaluationCellRenderer(String rowTitle, String columnTitle, String identifier, String renderType, String elementId, boolean isSelected, String valueAttribute, String rowElementId, boolean isNumeric, String description, String attributeHtml) {
        _rowTitle = rowTitle;
        _columnTitle = columnTitle;
        _identifier = identifier;
        _renderType = renderType;
        _elementId = elementId;
        _isSelected = isSelected;
        _valueAttribute = valueAttribute;
        _rowElementId = rowElementId;
        _isNumeric = isNumeric;
        _description = description;
        if(_description == null) {
            _description = "";
        }
        _attributeHtml = attributeHtml;
        if(_attributeHtml == null) {
            _attributeHtml = "";
        }
    }
    /**
     * Shorter constructor. Here isNumeric comes before valueAttribute, unlike in the full
     * constructor. The row element id and attribute markup stay null, so an edit render of such an
     * instance passes null for them to the template.
     */
    public RubricEvaluationCellRenderer(String rowTitle, String columnTitle, String identifier, String renderType, String elementId, boolean isSelected, boolean isNumeric, String valueAttribute, String description) {
        _rowTitle = rowTitle;
        _columnTitle = columnTitle;
        _identifier = identifier;
        _renderType = renderType;
        _elementId = elementId;
        _isSelected = isSelected;
        _isNumeric = isNumeric;
        _valueAttribute = valueAttribute;
        _description = description;
        if(_description == null) {
            _description = "";
        }
    }    

    public void render(Writer w) {
        RendererTemplate template = null;
        String _align = TagUtil.getAlignAttrValue(TagUtil.RelativeAlignment.INVERSE);
        BbResourceBundle bundle = BundleManagerFactory.getInstance().getBundle("rubrics");

         if (_renderType.equals(RENDER_TYPE_EDIT)) {
            template = RendererTemplateFactory.getInstance().loadTemplate("/grid/rubricEvaluationCellEdit.vm");
            // The value attribute is the message argument, so for a value of 3 the
            // rubric.eval.points pattern is filled with 3.
            String _rubricEvalPointsValueAttribute = bundle.getString("rubric.eval.points", _valueAttribute);
            // The row and column titles fill the message in that order, for example row Clarity
            // then column Excellent.
            String _accessibleDescription = bundle.getString("rubric.accessible.description", new String[]{_rowTitle, _columnTitle});
            template.setParameter("elementId", _elementId);
            template.setParameter("isSelected", _isSelected);
            template.setParameter("valueAttribute", _valueAttribute);
            template.setParameter("rowElementId", _rowElementId);
            template.setParameter("isNumeric", _isNumeric);
            template.setParameter("description", _description);
            template.setParameter("rubricEvalPointsValueAttribute", _rubricEvalPointsValueAttribute);
            template.setParameter("attributeHtml", _attributeHtml);
            template.setParameter("identifier", _identifier);
            template.setParameter("rowTitle", _rowTitle);
            template.setParameter("columnTitle", _columnTitle);
            template.setParameter("accessibleDescription", _accessibleDescription);
        }
        else {
            // any other render type is rendered as RENDER_TYPE_VIEW
            template = RendererTemplateFactory.getInstance().loadTemplate("/grid/rubricEvaluationCellView.vm");
            // View mode builds its answer text from the same two titles, in the same order, using
            // the rubric.answer message.
            String _rubricAnswer = bundle.getString("rubric.answer", new String[]{_rowTitle, _columnTitle});
            String _rubricEvalPointsValueAttribute = bundle.getString("rubric.eval.points", _valueAttribute);
            template.setParameter("elementId", _elementId);
            template.setParameter("isSelected", _isSelected);
            template.setParameter("rubricAnswer", _rubricAnswer);
            template.setParameter("isNumeric", _isNumeric);
            template.setParameter("rubricEvalPointsValueAttribute", _rubricEvalPointsValueAttribute);
            template.setParameter("description", _description);
        }

        template.setParameter("align", _align);
        template.evaluate(w);
    }
}
