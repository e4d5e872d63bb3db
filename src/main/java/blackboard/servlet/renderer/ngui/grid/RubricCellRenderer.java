/*
 * Renders one cell of a rubric grid, either as an editable block or as a read-only value, choosing
 * rubricCellEdit.vm or rubricCellView.vm by render type. Each constructor fills only the fields
 * its mode reads. The long one supplies names, point and percentage values and ranges, spell-check
 * markup and hidden attributes for editing. The short one decodes a one-letter type code into four
 * flags for viewing. On each call, render looks up the localized rubric labels, fills the chosen
 * template and adds the shared alignment value last.
 */
package blackboard.servlet.renderer.ngui.grid;

import blackboard.platform.intl.JsResource;
import blackboard.platform.intl.LocalizationUtil;
import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;
import blackboard.servlet.tags.grid.impl.ElementAttribute;
import blackboard.servlet.util.TagUtil;
import blackboard.util.StringUtil;
import blackboard.util.TextFormat;

import java.io.Writer;
import java.util.List;

public class RubricCellRenderer extends BaseRenderer {
    /**
     * Only an exact match of RENDER_TYPE_EDIT selects the edit template. Any other value, VIEW
     * included, renders the view template.
     */
    public static final String RENDER_TYPE_EDIT = "EDIT";
    public static final String RENDER_TYPE_VIEW = "VIEW";

    private final String _renderType;
    private String _spellCheckHtml;
    private final String _elementId;
    private String _elementName;
    private String _identifier;
    private String _pointsValue;
    private String _startPointRange;
    private String _endPointRange;
    private String _percentageValue;
    private String _startPercentageRange;
    private String _endPercentageRange;
    private String _maxLength;
    private List<ElementAttribute> _hiddenAttributeList;
    private boolean _isNumeric;
    private boolean _isNumericRange;
    private boolean _isPercentage;
    private boolean _isPercentageRange;
    private String _valueAttribute;
    private String _description;

    /**
     * Constructor for edit mode. The four view flags are passed to a view template as false, and
     * the value attribute and description as null, if an instance built here is rendered as view.
     */
    public RubricCellRenderer(String renderType, String spellCheckHtml, String elementId, String elementName,
                              String identifier, String pointsValue, String startPointRange, String endPointRange, String percentageValue,
                              String startPercentageRange, String endPercentageRange, String maxLength, List<ElementAttribute> hiddenAttributeList) {
        _renderType = renderType;
        _spellCheckHtml = spellCheckHtml;
        _elementId = elementId;
        _elementName = elementName;
        _identifier = identifier;
        _pointsValue = pointsValue;
        _startPointRange = startPointRange;
        _endPointRange = endPointRange;
        _percentageValue = percentageValue;
        _startPercentageRange = startPercentageRange;
        _endPercentageRange = endPercentageRange;
        _maxLength = maxLength;
        _hiddenAttributeList = hiddenAttributeList;
    }

    /**
     * Constructor for view mode. The type is compared with N, R, P and Q, so at most one of the
     * four flags is set, and any other code leaves all four false. For example, type R sets only
     * _isNumericRange. All edit-only fields stay null.
     */
    public RubricCellRenderer(String renderType, String elementId, String type, String valueAttribute, String description) {
        _renderType = renderType;
        _elementId = elementId;
        _isNumeric = StringUtil.isEqual(type, "N");
        _isNumericRange = StringUtil.isEqual(type, "R");
        _isPercentage = StringUtil.isEqual(type, "P");
        _isPercentageRange = StringUtil.isEqual(type, "Q");
        _valueAttribute = valueAttribute;
        _description = description;
    }

    public void render(Writer w) {
        RendererTemplate template = null;
        // The alignment is computed relative to the page direction. It is set after the branch
        // because both templates need it.
        String _align = TagUtil.getAlignAttrValue(TagUtil.RelativeAlignment.INVERSE);
        String _gridPointsText = LocalizationUtil.getBundleString("rubrics", "grid.points.text");
        String _gridPercentageText = LocalizationUtil.getBundleString("rubrics", "grid.percentage.text");

        // Because equals is called on the field, a null render type throws NullPointerException
        // here.
        if (_renderType.equals(RENDER_TYPE_EDIT)) {
            template = RendererTemplateFactory.getInstance().loadTemplate("/grid/rubricCellEdit.vm");
            String rangeToText = LocalizationUtil.getBundleString("rubrics", "range.to.text");
            // These labels are stripped of tags and then JS-encoded so they can sit inside script
            // strings. The raw labels are also passed for use in plain markup.
            String _jsEncodedGridPointsText = JsResource.encode(TextFormat.stripTags(_gridPointsText));
            String _jsEncodedGridPercentageText = JsResource.encode(TextFormat.stripTags(_gridPercentageText));
            String gridCellBody = LocalizationUtil.getBundleString("rubrics", "grid.cell.body");
            String _jsEncodedGridCellBody = JsResource.encode((TextFormat.stripTags(gridCellBody)));
            template.setParameter("spellCheckHtml", _spellCheckHtml);
            template.setParameter("elementId", _elementId);
            template.setParameter("elementName", _elementName);
            template.setParameter("identifier", _identifier);
            template.setParameter("pointsValue", _pointsValue);
            template.setParameter("rangeToText", rangeToText);
            template.setParameter("startPointRange", _startPointRange);
            template.setParameter("endPointRange", _endPointRange);
            template.setParameter("percentageValue", _percentageValue);
            // The template keys put "percentage" before Start and End, unlike the field names, so
            // the template must use these exact keys.
            template.setParameter("percentageStartRange", _startPercentageRange);
            template.setParameter("percentageEndRange", _endPercentageRange);
            template.setParameter("maxLength", _maxLength);
            template.setParameter("gridPointsText", _gridPointsText);
            template.setParameter("gridPercentageText", _gridPercentageText);
            template.setParameter("jsEncodedGridPointsText", _jsEncodedGridPointsText);
            template.setParameter("jsEncodedGridPercentageText", _jsEncodedGridPercentageText);
            template.setParameter("jsEncodedGridCellBody", _jsEncodedGridCellBody);
            template.setParameter("hiddenAttributeList", _hiddenAttributeList);
        } else {
            // View mode passes only the id, the type flags, the value, the description and the
            // points label. The percentage label and all edit fields are left out.
            template = RendererTemplateFactory.getInstance().loadTemplate("/grid/rubricCellView.vm");
            template.setParameter("elementId", _elementId);
            template.setParameter("isNumeric", _isNumeric);
            template.setParameter("isNumericRange", _isNumericRange);
            template.setParameter("isPercentage", _isPercentage);
            template.setParameter("isPercentageRange", _isPercentageRange);
            template.setParameter("valueAttribute", _valueAttribute);
            template.setParameter("description", _description);
            template.setParameter("gridPointsText", _gridPointsText);
        }

        template.setParameter("align", _align);
        template.evaluate(w);
    }

}
